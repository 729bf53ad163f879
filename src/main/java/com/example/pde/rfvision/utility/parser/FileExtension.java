package com.example.pde.rfvision.utility.parser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import kotlin.io.FilesKt;

public class FileExtension {
    /**
     * A missing file throws InvalidParameterException, not FileNotFoundException. Lines are
     * rejoined with the platform separator, so original line endings are normalised and a final
     * separator is always appended.
     */
    public static String readFile(File file, Charset charset) throws IOException, InvalidParameterException {
        if (!file.exists())
            throw new InvalidParameterException();

        StringBuilder fileTextBuilder = new StringBuilder((int)file.length());
        try (Scanner scanner = new Scanner(file, charset.name())){
            while(scanner.hasNextLine()) {
                fileTextBuilder.append(scanner.nextLine()).append(System.lineSeparator());
            }
            scanner.close();
        }

        return fileTextBuilder.toString();
    }

    //  Deletes a file or a directory with its contents
    public static boolean deleteFile(String filePath){
        //  Get file object
        File file = new File(filePath);

        //  If file doesn't exist
        if (!file.exists())
            return true;

        if(file.isDirectory()) {
            return FilesKt.deleteRecursively(file);
        }
       return file.delete();  //  Delete the file

    }

    //  returns a list of all files within a directory, searches recursively
    public static List<String> getFolderContents(String folderPath) throws FileNotFoundException {

        List<String> folderContents = new ArrayList<>();

        File folder = new File(folderPath);
        if (!folder.exists())
            throw new FileNotFoundException();

        //  Get folders within
        File[] folders = folder.listFiles(File::isDirectory);

        //  Assert that the contents of the path exist
        if(folders == null)
            throw new FileNotFoundException();

        //  Get all children directories
        for (File subFolder : folders){
            folderContents.addAll(getFolderContents(subFolder.getAbsolutePath()));
        }

        //  Get files within
        File[] files = folder.listFiles(File::isFile);

        if (files != null)
            for (File file : files){
                folderContents.add(file.getAbsolutePath());
            }

        return folderContents;
    }
}
