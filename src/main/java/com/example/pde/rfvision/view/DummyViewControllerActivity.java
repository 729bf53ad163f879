/*
 * Hosts a single fragment container and, each time the activity starts, fills it with the fragment
 * for a fixed screen number, putting the matching title in the header. loadScreen maps an
 * AppScreen value to a fragment and a title. It records the number in the activity-scoped
 * MainViewModel, then adds or replaces the fragment in R.id.fragment_container. Several screen
 * numbers share InformationEntryFragment and differ only in that saved number, so the view model
 * must be updated before the transaction runs.
 */
package com.example.pde.rfvision.view;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.example.pde.rfvision.AppScreen;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.view.alignment.AlignmentFragment;
import com.example.pde.rfvision.view.information_entry.InformationEntryFragment;
import com.example.pde.rfvision.view.information_entry.PathSelectorFragment;
import com.example.pde.rfvision.view.information_entry.SiteSelectorFragment;
import com.example.pde.rfvision.view.main_menu.MainMenuFragment;
import com.example.pde.rfvision.view.reports.ReportTableFragment;
import com.example.pde.rfvision.view.reports.ReportsFragment;

public class DummyViewControllerActivity extends AppCompatActivity
{
    /**
     * Taken from the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d(TAG, "onCreate");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // onStart runs on every return to the foreground, so this screen is rebuilt and swapped in
        // each time, not only on first launch.
        loadScreen(AppScreen.REPORT_NOTE_ENTRY);
    }

    /**
     * Builds a fresh fragment on every call; the title is both the header text and the fragment's
     * tag in the manager.
     */
    private void loadScreen(int viewId)
    {
        Fragment fragment;
        String screenTitle;

        // VIEW_REPORTS and REPORT_FILTER both map to ReportsFragment, and four entry screens map
        // to InformationEntryFragment.
        switch(viewId)
        {
            case AppScreen.ALIGNMENT:
                fragment = new AlignmentFragment();
                screenTitle = "Antenna / Microwave";
                break;
            case AppScreen.SITE_INFORMATION_ENTRY:
                fragment = new InformationEntryFragment();
                screenTitle = "Site Info Entry";
                break;
            case AppScreen.PATH_INFORMATION_ENTRY:
                fragment = new InformationEntryFragment();
                screenTitle = "Path Info Entry";
                break;
            case AppScreen.VIEW_REPORTS:
            case AppScreen.REPORT_FILTER:
                fragment = new ReportsFragment();
                screenTitle = "Reports";
                break;
            case AppScreen.REPORT_NOTE_ENTRY:
                fragment = new InformationEntryFragment();
                screenTitle = "Notes";
                break;
            case AppScreen.PATH_PRELOAD:
                fragment = new PathSelectorFragment();
                screenTitle = getString(R.string.title_path_preload);
                break;
            case AppScreen.HEIGHT_ENTRY:
                fragment = new InformationEntryFragment();
                screenTitle = "Manual Height Entry";
                break;
            case AppScreen.REPORT_TABLE:
                fragment = new ReportTableFragment();
                screenTitle = "Report Tables";
                break;
            case AppScreen.SITE_PRELOAD:
                fragment = new SiteSelectorFragment();
                screenTitle = "Site Select";
                break;
            // Any number without a case, including the view model's initial -1, opens the main
            // menu.
            default:
                fragment = new MainMenuFragment();
                screenTitle = "Main Menu";
                break;
        }
        // The information entry screens pick their child fragment from the saved screen number.
        ViewModelProviders.of(this).get(MainViewModel.class).setSavedScreen(viewId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses add when the container is empty and replace otherwise, so the container never holds
        // more than one of these fragments.
        if(getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null)
            transaction.add(R.id.fragment_container, fragment, screenTitle);
        else
            transaction.replace(R.id.fragment_container, fragment, screenTitle);

        Log.d(TAG, "Committing new screen (" + screenTitle + ") to activity container");

        // Unlike commit(), this does not throw when the activity state is already saved; in that
        // case the change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();

        // The header may lack a text_title view, in which case the title is skipped and the
        // fragment still loads.
        runOnUiThread(() ->
        {
            TextView textViewTitle = findViewById(R.id.text_title);
            if(textViewTitle != null)
                textViewTitle.setText(screenTitle);
        });
    }
}
