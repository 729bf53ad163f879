/*
 * Uploads metadata and a report as two JSON parts of one multipart POST to an asset's artifacts
 * path. The parts are built in the constructor, so the content is fixed once the request exists.
 * execute informs the observer of every result, and unlike the other requests it accepts any
 * successful code with a body.
 */
package com.example.pde.rfvision.stratasync_api.client.link;

import com.example.pde.rfvision.stratasync_api.client.UserService;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadArtifactRequest extends RestRequest<ResponseBody>{

    private Call<ResponseBody> call;

    /**
     * metadata and report must be non-null, because getBytes is called on both here.
     */
    public UploadArtifactRequest(UserService userService, HttpResponseObserver observer, String assetId, String metadata, String report){
        super(observer);

        // getBytes uses the platform default charset, which is UTF-8 on Android, matching what
        // JSON expects.
        RequestBody reqMetadata = RequestBody.create(metadata.getBytes(), MediaType.get("application/json"));
        RequestBody reqReport = RequestBody.create(report.getBytes(), MediaType.parse("application/json"));

        // In createFormData the first argument is the form field name and the second the filename
        // sent in the part's Content-Disposition header.
        MultipartBody.Part metadataFilePart =  MultipartBody.Part.createFormData("metadata.json","metadata.json, ", reqMetadata);
        MultipartBody.Part reportFilePart = MultipartBody.Part.createFormData("report","report.json, ", reqReport);

        call = userService.uploadArtifact(assetId, metadataFilePart, reportFilePart);
    }

    @Override
    public Response<ResponseBody> execute() throws IOException{


        Response<ResponseBody> response = call.execute();
        // Every response is reported to the observer before the result is checked. Only a success
        // with a body is returned.
        handleResponse(response.code(), response.message());
        // Any 2xx with a body passes, so a 201 is returned here where the other requests would
        // return null.
        if (!response.isSuccessful() || response.body() == null){
            return null;
        }
        return response;
    }

    @Override
    public void enqueue(Callback<ResponseBody> callback) {
        call.enqueue(callback);
    }
}
