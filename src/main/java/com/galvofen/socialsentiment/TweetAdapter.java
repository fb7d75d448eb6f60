/*
 * Binds a list of tweets to list rows, showing the author, text, counts and a weighted sentiment
 * score. It also keeps a running total that is written to the host activity's result view. Each
 * getView call scores the tweet text through the activity's mp field, weights the score by
 * retweets and followers, and stores it by position before recomputing the total. The context must
 * be a MainActivity, because its fields are cast and read. Row views are reused through a
 * ViewHolder kept in each view's tag.
 */
package com.galvofen.socialsentiment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import twitter4j.Status;

public class TweetAdapter extends BaseAdapter {

	
	
	/**
	 * The no-argument constructor leaves this list, inflater and context unset, so only the
	 * two-argument constructor gives a usable adapter.
	 */
	public ArrayList<Status> tweetData;
	
	 LayoutInflater inflater;
	 int sumScore=0;
	 /**
	  * Maps a row position to that row's latest weighted score, so the total covers only rows that
	  * have been bound.
	  */
	 SparseIntArray rowScores=new SparseIntArray();
	 
	 Context context;
	    public TweetAdapter() {
	    }

	    /**
	     * This field initializer runs before either constructor body and takes the shared Volley
	     * image loader.
	     */
	    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	    
	    public TweetAdapter(Context context, ArrayList<Status> searchResult) {
	        
	    	tweetData = searchResult;
	      
	       inflater = ( LayoutInflater )context.
	                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       this.context=context;
	    }

	    @Override
	    public int getCount() {
	        
	    	return tweetData.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        
	    	return tweetData.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        
	    	// Every row reports id 0.
	    	return 0;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View vi = convertView;
	        if(convertView == null)
	        {
	        	Log.i("Tracking view", "-----Scrolling---------");
	            vi = inflater.inflate(R.layout.list_row, null);
	        	holder=new ViewHolder();
	        	
	            
	            holder.tvName   = vi.findViewById(R.id.tvNameScreenName);
	            holder.tvUserStat = vi.findViewById(R.id.tvUserStat);
	        	
	            holder.tvTweet = vi.findViewById(R.id.tvTweet); // tweet text
	        	holder.tvPolarity = vi.findViewById(R.id.tvPolarity);   // Polarity
	        	
	       
	        	holder.tvTweetStat = vi.findViewById(R.id.tvTweetStat); // status
	            holder.ivImage = vi.findViewById(R.id.list_image);  // user profile thumb
	           
	            
	            // Same view id as ivImage. This typed reference is the one used for loading.
	            holder.thumbNail=vi.findViewById(R.id.list_image);  // user profile thumb
	            vi.setTag(holder);
	            
	        }
	        else
	        {
	            // A recycled row carries its holder in its tag. The shared holder field is
	            // overwritten on every call.
	            holder = (ViewHolder)vi.getTag();
	        }
	        
	        try {
	            String tw=tweetData.get(position).getText();
	          
	            // NetworkImageView loads through the shared Volley loader, so a recycled row
	            // switches to the new profile URL.
	            holder.thumbNail.setImageUrl(tweetData.get(position).getUser().getBiggerProfileImageURL(), imageLoader);
	            
	        	holder.tvName.setText("@" + tweetData.get(position).getUser().getName() + "[" + tweetData.get(position).getUser().getScreenName() + "]");
	        	
	            holder.tvTweet.setText(tw);
	        	int foll=tweetData.get(position).getUser().getFollowersCount();
	        int retweets=tweetData.get(position).getRetweetCount();
	        
	        holder.tvUserStat.setText("Followers:" + foll + " Follows:"  + tweetData.get(position).getUser().getFriendsCount());
	        holder.tvTweetStat.setText("Retweets:" + retweets + " Favourites:" + tweetData.get(position).getFavoriteCount());    // status
	        int Score=((MainActivity)context).mp.SimpleMine(tw);
	        
	        
	        // Weighting example: a raw score of 2 with 3 retweets becomes 8, and with 4500
	        // followers (4 after integer division) it becomes 12. A raw score of 0 stays 0
	        // whatever the counts are.
	        Score=Score*(retweets+1);
	        // Integer division means fewer than 1000 followers adds nothing.
	        foll=foll/1000;
	        
	        if(Score>0)
	        Score=Score+foll;
	        if(Score<0)
	        Score=Score-foll; 
	         // The total is rebuilt from each bound row's latest score, so a row bound again counts once.
	         rowScores.put(position, Score);
	         sumScore=0;
	         for(int i=0;i<rowScores.size();i++) sumScore=sumScore+rowScores.valueAt(i);
	       
	        
	    	// This is true only when the last position is bound. Each time that happens, the
	    	// result text is rewritten from the total so far and a new AppRater is shown with both
	    	// prompt thresholds at 0.
	    	if(position>=(getCount()-1))
	        {
	        	
	        	// The three checks are mutually exclusive, so exactly one result message is
	        	// written.
	        	if(sumScore>0)
	        	{
	        	  
	        	  ((MainActivity)context).tvResult.setTextColor(Color.GREEN);
	         	  ((MainActivity)context).tvResult.setText("The Opinion of People for Search term[ "+((MainActivity)context).edSearch.getText().toString().trim()+"] is POSITIVE with SCORE="+sumScore);
	        		
	    	    }
	        	if(sumScore<0)
	        	{
	         		    
	        		 ((MainActivity)context).tvResult.setTextColor(Color.RED);
	         		 ((MainActivity)context).tvResult.setText("The Opinion of People for Search term[ "+((MainActivity)context).edSearch.getText().toString().trim()+"] is NEGATIVE with SCORE="+sumScore);
	    		
	    		
	    	     }
	        	
	        	if(sumScore==0)
	        	{
	        		
	        		 ((MainActivity)context).tvResult.setTextColor(Color.BLUE);
	         		 ((MainActivity)context).tvResult.setText("The Opinion of People for Search term[ "+((MainActivity)context).edSearch.getText().toString().trim()+"] is NEUTRAL with SCORE="+sumScore); 
	        		
	    	     }
		        
	        	  
	        	  AppRater appRater=new AppRater(context);
	        	  appRater.setDaysBeforePrompt(0);
	        	  appRater.setLaunchesBeforePrompt(0);
	        	 
	        	  appRater.show();
				
	        }
	        
	     
	        // The row label shows the weighted score, not the raw text score.
	        if(Score>0)
	        {
	         	holder.tvPolarity.setText("[Positive " + Score + " ]");
	      	holder.tvPolarity.setTextColor(Color.GREEN);
	        	
	    	    }
	        	else if(Score<0){
	        		
	        		 holder.tvPolarity.setText("[Negative " + Score + " ]");
	        		 holder.tvPolarity.setTextColor(Color.RED);
	    		
	    	     }
	        	else{
	        		
	        		holder.tvPolarity.setText("[Neutral " + Score + " ]");
	        		 holder.tvPolarity.setTextColor(Color.BLUE);
	    	     }
	        
	        
	    	}
	        catch(Exception e)
	        {
	        	
	        }
	    	 // Any exception in binding, such as a context that is not a MainActivity, leaves the
	    	 // row only partly filled, and the view is still returned.
	    	 return vi;
	    
	    	
	    	
	    }
	    /**
	     * Fetches one image URL off the UI thread and decodes it into a Bitmap, then sets the
	     * Bitmap on the given view. If the fetch fails it logs the error and sets a null bitmap.
	     */
	    class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
	        ImageView bmImage;
	       
	        public ImageDownloader(ImageView bmImage) {
	            this.bmImage = bmImage;
	        }

	        protected Bitmap doInBackground(String... urls) {
	            String urldisplay = urls[0];
	           Bitmap mIcon = null;
	            try {
	                InputStream in = new URL(urldisplay).openStream();
	                mIcon = BitmapFactory.decodeStream(in);
	            } catch (Exception e) {
	                Log.e("Error", e.getMessage());
	               
	            }
	            return mIcon;
	        }

	        protected void onPostExecute(Bitmap result) {
	        	
	        	
	            bmImage.setImageBitmap(result);
	    		
	        	
	        }
	    }
	    
	    /**
	     * Caches a row's child views so a recycled row skips its findViewById lookups.
	     */
	    static class ViewHolder
	    {     
	    	TextView tvName, tvTweet, tvPolarity, tvTweetStat,tvUserStat;
	     	ImageView ivImage;
	     	NetworkImageView thumbNail;
	       
	    }
	    /**
	     * A single holder shared by all getView calls, which holds only the row currently being
	     * bound.
	     */
	    ViewHolder holder;    
	    

}
