/*
 * Runs a card-matching memory game inside one activity, with every view built in code. For each
 * level it first shows a grid of face-up animal thumbnails. A Handler tick every 1100 ms counts
 * ticks in index, then swaps the grid for face-down buttons. Taps fill firstChoice and
 * secondChoice. The next tick compares them, turns a mismatched pair back face down, and leaves a
 * matched pair face up and removes it from listAnimal. When listAnimal is empty the level
 * advances, a dialog appears and a new preview grid is built. Background music follows the
 * activity's pause, resume and destroy.
 */
package com.pelmevex.memoryanimal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.pelmevex.enuns.Animal;
import com.pelmevex.enuns.Level;
import com.pelmevex.util.SoundUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("Wakelock") 
public class GameActivity extends Activity {

	/**
	 * Starts as an empty player and is replaced in startBackgroundSound, so onPause, onResume and
	 * onDestroy always have an object to call even if loading the music throws.
	 */
	private MediaPlayer mediaPlayerBackground = new MediaPlayer();
	private LinearLayout linearLayout;
	
	/**
	 * False while the face-up preview is shown and true once the face-down grid is built. It is
	 * reset in onCreate and nextLevel, and the tick loop reads it to decide which phase it is in.
	 */
	private static boolean showedGame;
	private Handler mHandler;
	/**
	 * Number of ticks since repaintScreen built the current preview; repaintScreen resets it to 0.
	 */
	private int index;
	private Level level;
	private List<Animal> listAnimal = new ArrayList<Animal>();
	/**
	 * Maps a button id to the animal placed in that cell of the preview. The face-down grid reuses
	 * the same ids, so tapping a cell reveals the animal that was shown there.
	 */
	private SparseArray<Animal> mapAnimals = new SparseArray<Animal>();
	private SparseArray<View> clickedViewAnimals = new SparseArray<View>();
	/**
	 * Both are null until tapped. While both are set, onClick ignores taps until the next tick
	 * compares and clears them.
	 */
	private Animal firstChoice, secondChoice;
	
	/**
	 * width is the display width in pixels, read once in onCreate. paramSize is the cell side,
	 * 110, or 60 when the width is under 400.
	 */
	private int width, paramSize;
	private LinearLayout.LayoutParams rlp;

	/**
	 * Most recently decoded thumbnail. It is shared by the decode code and scaleThumb, which reads
	 * and replaces it.
	 */
	private Bitmap image;
	
	@Override
    @SuppressLint("NewApi") 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content is set, and content is first set
		// inside repaintScreen below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Display display = getWindowManager().getDefaultDisplay(); 
		width = display.getWidth();
		
		paramSize = 110;
		if(width < 400) {
			paramSize = 60;
		}
		
		level = Level.LEVEL1;
        showedGame = false;
		
		repaintScreen();
		
		
		startBackgroundSound();
		
		mHandler = new Handler(); 
		// post runs the first tick at once, so on level 1 the ticks come at 0, 1100 and 2200 ms.
		mHandler.post(mUpdate); 
		
	}
	
	// Shows the animals for a moment, then hides them and checks each chosen pair.
	private Runnable mUpdate = new Runnable() {
	    public void run() {
	    	// Re-posting first keeps the loop running every 1100 ms even when the code below
	    	// throws. Only removeCallbacks in onBackPressed, the finish dialog or onDestroy stops it.
	    	// The tick that ends the preview comes the level's delay later, so the main thread
	    	// never sleeps.
	    	mHandler.postDelayed(this, !showedGame && index == 2 ? 1100 + level.getDelayTime() : 1100);
	    	// On level 1, ticks at 0, 1100 and 2200 ms raise index to 3, and the tick that saw
	    	// index 2 waited 1100 ms plus the delay. The face-down grid therefore appears about
	    	// 3300 ms plus the delay after start. showedGame is set only after the build succeeds,
	    	// so a failure is retried on the next tick.
	    	if(!showedGame && index > 2) {
	    		try {
	    			linearLayout.removeAllViews();
	    			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);	    			
					createMemoryGame();
					showedGame = true;
				}catch (Exception e) { e.printStackTrace(); }
	    	}else{
	    		index++;
	    		if(null != firstChoice && null != secondChoice) {
	    			// Animal equality decides the match. On a mismatch the cards get the face-down
	    			// image back and are re-enabled, since onClick disabled them. On a match they
	    			// stay disabled and face up.
	    			if(!firstChoice.equals(secondChoice)) {
	    				for (int i = 0; i < clickedViewAnimals.size(); i++) {
	    					View view = clickedViewAnimals.valueAt(i);
	    					((ImageButton)view).setImageDrawable(getResources().getDrawable(R.drawable.frame_ask));
	    					view.setEnabled(true);
	    				}
	    			}else{
	    				for (int i = 0; i < clickedViewAnimals.size(); i++) {
	    					clickedViewAnimals.valueAt(i).setEnabled(false);
	    				}
	    				// Each remove drops one entry equal to the choice, so one match takes two
	    				// entries out of the list.
	    				listAnimal.remove(firstChoice);
	    				listAnimal.remove(secondChoice);
	    			}
	    			
	    			// Clearing both choices and the clicked views lets onClick accept a new pair.
	    			secondChoice = firstChoice = null;
	    			clickedViewAnimals = new SparseArray<View>();
	    		}
				// During the preview nothing has been removed, so this only fires after the last
				// pair is matched.
				if(listAnimal.isEmpty()) {
					nextLevel();
					dialogNextLevel(level);
					repaintScreen();
				}
	    	}
	    }
	};
	
	public boolean isXLargeScreen(Context context) {
		// Keeps the screen-size bits of screenLayout and compares them against the extra-large
		// size constant.
		return ((context.getResources().getConfiguration().screenLayout 
				& Configuration.SCREENLAYOUT_SIZE_MASK) 
				>= Configuration.SCREENLAYOUT_SIZE_XLARGE);
	}
		
	private void startBackgroundSound() {
		try {
			// The volume comes from the level set in onCreate, because this runs only once.
			// prepare must come before start for a MediaPlayer created this way.
			mediaPlayerBackground = SoundUtil.createMediaPlayer("audio/music/game.ogg", getAssets());
			mediaPlayerBackground.setVolume(level.getLeftAudio(), level.getRightAudio());
			mediaPlayerBackground.setLooping(true);
			mediaPlayerBackground.prepare();
			mediaPlayerBackground.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a fresh root layout each level. The full-size params with 20/80 margins stay in the
	 * rlp field and are passed to setContentView.
	 */
	private void repaintScreen() {
        try {
			linearLayout = new LinearLayout(this);
			rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			rlp.setMargins(20, 80, 20, 80);
			
			createMemoryLevel(level);
			createShowMemoryGame();
			index = 0;
        } catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	private void createMemoryLevel(Level level) {
		linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_background));
		// Asks Animal for one entry per grid cell, then shuffles them.
		listAnimal = Animal.getAll(level.getCols() * level.getRows());
		Collections.shuffle(listAnimal);
	}
	
	@SuppressLint("NewApi") 
	private void createShowMemoryGame() throws IOException {	
		createTopText();
		// The copy is used up as cells are filled, while listAnimal keeps tracking the unmatched
		// animals.
		List<Animal> listGame = new ArrayList<Animal>();
		listGame.addAll(listAnimal);
			for(int iPosition = 0; iPosition < level.getRows() ; iPosition++) {
				LinearLayout rowLayout = new LinearLayout(this);
				// This local rlp only sets the row height. setContentView at the end of the method
				// sees the rlp field instead.
				LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, paramSize);
				
				for(int jPosition = 0; jPosition < level.getCols() ; jPosition++) {
					RelativeLayout colLayout = new RelativeLayout(this);
					RelativeLayout.LayoutParams rlpImg = new RelativeLayout.LayoutParams(paramSize, paramSize);
					colLayout.setLayoutParams(rlpImg);
					
					Random random = new Random();
					// Picks a random remaining animal and removes it after placing it, so each
					// entry fills exactly one cell.
					Animal animal = listGame.get(random.nextInt(listGame.size()));
					createAnimalBackground(colLayout, iPosition, jPosition, animal);
					rowLayout.addView(colLayout);
					listGame.remove(animal);					
				}
				
				// Only the first row gets a 5 px top gap below the title.
				if(iPosition == 0) {
					rlp.setMargins(0, 5, 0, 0);
				}
				
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				linearLayout.addView(rowLayout, rlp);
			}
			
		setContentView(linearLayout, rlp);
	}
	
	@SuppressLint("NewApi") 
	private void createMemoryGame() throws IOException {	
		createTopText();
		
		for(int iPosition = 0; iPosition < level.getRows() ; iPosition++) {
			LinearLayout rowLayout = new LinearLayout(this);
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, paramSize);
			for(int jPosition = 0; jPosition < level.getCols() ; jPosition++) {
				RelativeLayout colLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams rlpImg = new RelativeLayout.LayoutParams(paramSize, paramSize);
				colLayout.setLayoutParams(rlpImg);
				
				createAskBackground(colLayout, iPosition, jPosition);
				rowLayout.addView(colLayout);
			}
			
			if(iPosition == 0) {
				rlp.setMargins(0, 5, 0, 0);
			}
			
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			linearLayout.addView(rowLayout, rlp);
		}
 
		AdView adView = new AdView(this, AdSize.BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"); 
		AdRequest adRequest = new AdRequest(); 
		// Marks requests from the emulator as test requests.
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		
		RelativeLayout rl = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlpAd = null;
		
		if(width >= 600) {
			rlpAd = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 120);
		} else {
			rlpAd = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 80);
		}
		rlpAd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    rl.addView(adView, rlpAd);
		
		adView.loadAd(adRequest);
		
		linearLayout.addView(rl);
		setContentView(linearLayout, rlp);
	}
	
	private void createTopText() {
		TextView title = new TextView(this);

		title.setText(getString(R.string.app_tittle));
		title.setTextSize(25);
		title.setTextColor(Color.rgb(38, 71, 50));
		title.setGravity(Gravity.CENTER);
		linearLayout.addView(title);
	}
	
	private void createAnimalBackground(RelativeLayout colLayout, Integer iPosition, Integer jPosition, Animal animal) {
		try {
			RelativeLayout.LayoutParams rlpImg = new RelativeLayout.LayoutParams(paramSize, paramSize);
			rlpImg.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			// The id joins the row and column digits. Row 2, column 3 gives "23" and so 23; row 0,
			// column 3 gives "03" and so 3.
			String id = String.valueOf(iPosition) + String.valueOf(jPosition);
			ImageButton img = new ImageButton(this);
			img.setId(Integer.parseInt(id));
			// A transparent background leaves only the bitmap visible on the button.
			img.getBackground().setAlpha(0);
			
			InputStream in = getAssets().open(animal.getThumb());
			image = BitmapFactory.decodeStream(in);
			in.close();
			image = scaleThumb();
			img.setImageBitmap(image);
			
			colLayout.addView(img, rlpImg);
			
			// Links this id to its animal for the later lookup in the tap handler.
			mapAnimals.put(img.getId(), animal);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void createAskBackground(RelativeLayout colLayout, Integer iPosition, Integer jPosition) {			
		RelativeLayout.LayoutParams rlpImg = new RelativeLayout.LayoutParams(paramSize, paramSize);
		rlpImg.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		String id = String.valueOf(iPosition) + String.valueOf(jPosition);
		ImageButton img = new ImageButton(this);
		img.setId(Integer.parseInt(id));
		img.getBackground().setAlpha(0);
		img.setImageDrawable(getResources().getDrawable(R.drawable.frame_ask));
		img.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
				try {
					// A third tap is ignored until the tick loop has compared the pending pair.
					if(null != firstChoice && null != secondChoice) return;
					v.getBackground().setAlpha(0);
					Animal animal = mapAnimals.get(v.getId());
					
					InputStream in = v.getContext().getAssets().open(animal.getThumb());
					image = BitmapFactory.decodeStream(in);
					in.close();
					image = scaleThumb();
					((ImageButton) v).setImageBitmap(image);
					// Disabling the button stops the same card from being tapped again and counted
					// as both choices.
					v.setEnabled(false);
					
					executeAnimalClick(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
		});
		
		colLayout.addView(img, rlpImg);
	}
	
	/**
	 * Stretches image to a fixed box chosen by display width: 120×90, 40×40, or 75×75. Dividing
	 * each side by its own ratio returns the target size. For example, a 200×150 image on an
	 * 800-wide screen has scaleWidth 1.667, so newWidth is round(200/1.667) = 120 and newHeight is
	 * 90.
	 */
	private Bitmap scaleThumb() {
		int scaleHeightValue, scaleWidthValue;
		if(width >= 800) {
			scaleHeightValue = 90;
			scaleWidthValue = 120;
		}else if(width < 400) {
			scaleHeightValue = 40;
			scaleWidthValue = 40;
		}else {
			scaleHeightValue = 75;
			scaleWidthValue = 75;
		}
		
		float scaleHeight = (float) image.getHeight()/scaleHeightValue;
		float scaleWidth = (float) image.getWidth()/scaleWidthValue;
		
		int newWidth = Math.round(image.getWidth()/scaleWidth);
		int newHeight = Math.round(image.getHeight()/scaleHeight);
					 		
		image = Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
		return image;
	}
	
	/**
	 * Stores the tapped view for the tick loop, then fills firstChoice and, after that,
	 * secondChoice.
	 */
	private void executeAnimalClick(View v) {
		clickedViewAnimals.put(v.getId(), v);
		if(null == firstChoice) {
			firstChoice = mapAnimals.get(v.getId());
		}else if(null == secondChoice) {
			secondChoice = mapAnimals.get(v.getId());
		}
	}
	
	/**
	 * Moves one level forward and turns the preview phase back on. At LEVEL7 the level stays as it
	 * is and finishGame shows the closing dialog.
	 */
	private void nextLevel() {
		showedGame = false;
		
		switch (level) {
		case LEVEL1:
			level = Level.LEVEL2;
			break;
		case LEVEL2:
			level = Level.LEVEL3;
			break;
		case LEVEL3:
			level = Level.LEVEL4;
			break;
		case LEVEL4:
			level = Level.LEVEL5;
			break;
		case LEVEL5:
			level = Level.LEVEL6;
			break;
		case LEVEL6:
			level = Level.LEVEL7;
			break;
		case LEVEL7:
			finishGame();
			break;
		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game, menu);    
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Stops the tick loop and frees the last thumbnail bitmap only while the handler's thread
    	// is alive.
    	if(mHandler != null && mHandler.getLooper().getThread().isAlive()) {
			mHandler.removeCallbacks(mUpdate);
			image.recycle();
		}
    	finish();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Music pauses with the activity, and onResume starts it again.
    	mediaPlayerBackground.pause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	mediaPlayerBackground.start();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Stops the loop before the player is released, so no tick runs against a destroyed
    	// activity.
    	mHandler.removeCallbacks(mUpdate);
    	mediaPlayerBackground.release();
    }
    
    public void dialogNextLevel(Level level) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.next_level));
		// Called after nextLevel, so the message names the level just reached.
		builder.setMessage(getString(R.string.congratulations) + level.getLevelName());
		builder.setCancelable(true);		
		
		final AlertDialog dlg = builder.create(); 
		dlg.show();
		// Close the dialog on its own after two seconds.
		final Timer t = new Timer(); 
		t.schedule(new TimerTask() {
		  public void run() {
			dlg.dismiss();
			// Cancelling the timer after the one dismissal ends its thread.
			t.cancel();
		  }
		}, 2000); 
	}
    
    public void finishGame() {
    	TextView message = new TextView(this);
		message.setTextSize(18);
		message.setText(R.string.free_version_end_game);
		// LinkMovementMethod makes links in the message text tappable.
		message.setMovementMethod(LinkMovementMethod.getInstance());
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.free));
		builder.setView(message);
		builder.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mediaPlayerBackground.stop();
				dialog.cancel();
				// Same cleanup as onBackPressed: stop the tick loop and free the bitmap before
				// finishing.
				if(mHandler != null && mHandler.getLooper().getThread().isAlive()) {
					mHandler.removeCallbacks(mUpdate);
					image.recycle();
				}
				finish();
			}
		});
				
		builder.create(); 
		builder.show();
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop are paired with the activity's visible lifetime in onStart and
		// onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
