/*
 * Splash screen that sets up shared static state and starts the first data load. onCreate sets
 * bid_string, opens the Prefs_ad preferences and clears showed, then hands the progress bar to a
 * DataLoadTask. The static paging range starts at 0 to 50 with pageSize 50, and AuthorLoadTask
 * moves it forward.
 */
package com.in.ebooks.programmers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;
import com.in.ebooks.programmers.imageloader.Utils;

import java.util.ArrayList;

public class Splash extends SherlockActivity {
    static ArrayList publisherList;
    static ArrayList authorList;
    static ArrayList bookList;
    public static int a_r_start = 0;
    public static int a_r_end = 50;
    public static SharedPreferences Prefs_ad;
    static int pageSize = 50;
    public static String bid_string = "";
    Soap_functions soapFunctions = new Soap_functions();
    
    Utils imageUtils;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_background);
        
        getSupportActionBar().hide();
        imageUtils = new Utils(this);
        
        bid_string = "0";
        
        // Prefs_ad is static and is read by other classes such as DownloadConfirmListener, so it
        // has to be opened here before those classes use it.
        Prefs_ad = getSharedPreferences("Prefs_ad", MODE_PRIVATE);
        Prefs_ad.edit().putBoolean("showed", false).commit();
        
        
        ProgressBar progress = (ProgressBar)findViewById(R.id.progress_splash);

        DataLoadTask task = new DataLoadTask(Splash.this, progress);
        task.execute();

    }
    
   
}
