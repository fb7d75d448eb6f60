/*
 * Runs each search on a background task. The first search that succeeds in fetching the opinion
 * table builds the scorer from it, then the trimmed term is searched with twitter4j. An error text
 * from either step becomes a toast, and a tweet list becomes the list view's adapter.
 */
package com.galvofen.socialsentiment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import twitter4j.Query;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

/** The search screen. TweetAdapter reads mp, tvResult and edSearch from it. */
public class MainActivity extends Activity implements View.OnClickListener {

	public MinePolarity mp;
	public TextView tvResult;
	public EditText edSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		edSearch = findViewById(R.id.edSearch);
		tvResult = findViewById(R.id.tvResult);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		AdView adView = findViewById(R.id.adView);
		adView.setAdListener(new ToastAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void onClick(View v) {
		new AsyncTask<String, Void, Object>() {
			/** Gets the opinion table once, then the tweets; gives them or an error text. */
			protected Object doInBackground(String... term) {
				// mp stays null after a failed fetch, so the next search retries it.
				if (mp == null) {
					String data = new CallSoap().GetSentiData();
					// A reply with this start is treated as a failed fetch and shown as the error
					// text.
					if (data.startsWith("nullHere it is")) {
						return data;
					}
					String[] lines = data.trim().split("\\r?\\n");
					String[][] table = new String[lines.length][];
					for (int i = 0; i < lines.length; i++) {
						// Splitting at the first comma only gives a word and its score; a line
						// with no comma gives a one-element row.
						table[i] = lines[i].split(",", 2);
					}
					mp = new MinePolarity(table);
				}
				try {
					// Copied into an ArrayList because onPostExecute tells the outcomes apart by
					// type, and any String counts as an error.
					return new ArrayList<twitter4j.Status>(new TwitterFactory().getInstance().search(new Query(term[0])).getTweets());
				} catch (TwitterException e) {
					return e.getMessage();
				}
			}

			@SuppressWarnings("unchecked")
			protected void onPostExecute(Object result) {
				if (result instanceof String) {
					Toast.makeText(MainActivity.this, (String) result, Toast.LENGTH_LONG).show();
				} else {
					((ListView) findViewById(R.id.lvTweets)).setAdapter(
							new TweetAdapter(MainActivity.this, (ArrayList<twitter4j.Status>) result));
				}
			}
		}.execute(edSearch.getText().toString().trim());
	}
}
