package com.teldemex.sendlocation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Runs in the background: fetches each URL, keeps only the JSON part of each response and passes
 * the joined text to receiveData on the UI thread.
 */
public abstract class JsonDataCallback extends AsyncTask<String,String,String> implements CallbackReciever{
	private ProgressDialog mProgressDialog;
	Runnable callback; 
	Handler handler;
	Activity activity;
	public JsonDataCallback(Activity activity) {
		this.activity = activity;
		mProgressDialog = new ProgressDialog(activity.getApplicationContext());
        mProgressDialog.setMessage("Loading Please Wait");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
	}
	@Override
	protected void onPreExecute() {
        mProgressDialog = ProgressDialog.show(activity, "",
                "Please Wait", true,false);
        super.onPreExecute();
    }
	
	@Override
	protected String doInBackground(String... aurl) {
		// Starts empty, so if a fetch throws, whatever was gathered before it is returned as it
		// stands.
		String results="";
		try {
			String urls= aurl[0];
			// Only a single URL is trimmed and has spaces turned into %20; the parts of a "%@%"
			// list are used as given.
			String[] resultsUrls ={urls.trim().replace(" ", "%20")};
			// several URLs may be joined with "%@%"; their JSON results are joined with "`@`"
			if(urls.contains("%@%"))
				resultsUrls = urls.split("%@%");
			if(resultsUrls!=null){
				for(int i=0;i<resultsUrls.length;i++){
		          URL url = new URL(resultsUrls[i]);
		          InputStream input=url.openStream();
		          StringBuilder total = new StringBuilder();
				  BufferedReader rd = new BufferedReader(new InputStreamReader(input));
				  String line;
				  while ((line = rd.readLine()) != null) {
					  total.append(line);
				  }
				  rd.close();
				  String data =total.toString();
				  // A response without braces adds nothing, not even a separator. Example:
				  // "xx{a}yy" keeps "{a}".
				  if(data.contains("{") && data.contains("}")){
					 data=data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1);
					 results+=data+"`@`";
				  }
				}
				// Drops the last separator: "{a}`@`{b}`@`" becomes "{a}`@`{b}".
				if(results.endsWith("`@`")){
					results = results.substring(0,results.length()-3);
				}
			return results;	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;

	}
	@Override
	protected void onPostExecute(String jsondata) {
		if(mProgressDialog!=null || mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		if(jsondata!=null)
		 receiveData(jsondata);
	}	
	@Override
	abstract public void receiveData(Object object);
}
