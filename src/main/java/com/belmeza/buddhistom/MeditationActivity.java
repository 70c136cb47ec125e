/*
 * Runs a timed sequence of meditation stages selected by ChakraSelect.action, from 1 to 7.
 * onCreate shows the current stage's sign, title and aura images, starts looping pulse animations
 * and the stage's looping track, then calls TheTimerFunc. When each timer finishes, it plays a
 * gong, moves ChakraSelect.action to the next stage, swaps the track and images, and starts a new
 * timer, until stage 7 closes the activity. Three toggle buttons start or stop extra looping
 * audio; Minus and Plus share one player, so only one of their tracks can play. The exit dialog,
 * opened by the stop button or Back, releases every player, may show an interstitial ad loaded in
 * onCreate, and finishes.
 */
package com.belmeza.buddhistom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class MeditationActivity extends Activity {
	
	/**
	 * Player for the current stage's looping track; onCreate and each timer finish replace it with
	 * a new player from MediaPlayer.create.
	 */
	public MediaPlayer MP;	
	 /**
	  * Static so the click and gong sounds can be played from the listeners and from the timer
	  * callback; onCreate replaces it each time the activity is created.
	  */
	 public static SoundPool sp;
	 public static int soundIDclick;
	 /**
	  * Sample IDs returned by sp.load; they are valid only for the pool that loaded them, so both
	  * are reloaded whenever sp is rebuilt.
	  */
	 public static int soundIDclickGong;
	    
	 
	 ImageView ivStop;
	 ImageView Title;
	 ImageView Info;
	 
	 ImageView auraImage;
	 ImageView wave;
	 
	 ImageView Sign;
	 ImageView Plus;
	 ImageView Minus; 
	 ImageView btnMusic;
	 
	 /**
	  * Shared by the Minus and Plus toggles, which each release it before loading their own track
	  * into it.
	  */
	 public  MediaPlayer MP_Binaural;
	 public  MediaPlayer Mp_Music;
	 public  Dialog dialog;
	 
	 public Animation auraIn;
	 public Animation auraOut;
	     
	  public Animation waveIn;
      public Animation waveOut;
	    
	 public Animation ent;
	 public Animation mandalaIn;
	 public Animation mandalaOut;
	 public float volume=1.0f;
	 public AudioManager audio;
	 
	 /**
	  * Toggle flags, 0 for off and 1 for on: onOf_Sound1 belongs to Minus, onOf_Sound2 to Plus,
	  * and onOf_Music to btnMusic.
	  */
	 public int onOf_Sound1=0;
	 public int onOf_Sound2=0;
	 public int onOf_Music=0;
	 /**
	  * Static so the static dispAds can reach it; each onCreate replaces it with a new ad for this
	  * activity.
	  */
	 private static InterstitialAd ads;
    @Override
	    protected void onCreate(Bundle savedInstanceState) 
	    {
	    	super.onCreate(savedInstanceState);
	    	// The no-title feature has to be requested before setContentView, because Android
	    	// throws if a window feature is requested after content has been added.
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    	setContentView(R.layout.activity_meditation);

	    	 ads = new InterstitialAd(this);
	  		ads.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    	// Splash chooses the ad mode: exactly one of its two flags set to 1 loads a
	    	// personalized or non-personalized request. If both are 0 or both are 1, no ad loads,
	    	// and dispAds later finds nothing to show.
	    	if(Splash.Personalized==1 && Splash.NonPersonalized==0){
	  			
	  			Bundle extras = new Bundle();
	  	        extras.putString("max_ad_content_rating", "T");
	  	         
	  			AdRequest adRequest = new AdRequest.Builder()
	  	        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
	  			
	  			ads.loadAd(adRequest);
	  		} else if(Splash.NonPersonalized==1 && Splash.Personalized==0){
	  			
	  			Bundle extras = new Bundle();
	  	        // The AdMob "npa" extra set to "1" asks for non-personalized ads; both requests
	  	        // also carry a maximum content rating extra.
	  	        extras.putString("npa", "1");
	  	         
	  			Bundle extras2 = new Bundle();
	  	        extras2.putString("max_ad_content_rating", "T");
	  	         
	  			AdRequest adRequest = new AdRequest.Builder()
	  			.addNetworkExtrasBundle(AdMobAdapter.class, extras)
	  			.addNetworkExtrasBundle(AdMobAdapter.class, extras2)
	  	        .build();
	  			
	  			ads.loadAd(adRequest);
	  		} 
	    		
			ads.setAdListener(new AdListener() {
			    @Override
			    public void onAdLoaded() {
			    	
			    }
			});
	    	
	    	
	        dialog = new Dialog(MeditationActivity.this);
		  	 dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		  	 // As for the activity window, the feature is requested before setContentView.
		  	 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		     dialog.setContentView(R.layout.e);
		     // Back and outside touches do not close the exit dialog, so the only ways out of it
		     // are the Exit and Cancel buttons.
		     dialog.setCancelable(false); 
		     Button button_Exit = dialog.findViewById(R.id.button_Exit);
			 Button button_Cancel = dialog.findViewById(R.id.button_Cancek);
			 button_Exit.getBackground().setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
			 button_Cancel.getBackground().setColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY);
			 // Exit stops all three players before leaving, so no looping audio keeps playing
			 // after finish. It cancels the stage timer so its onFinish cannot start a new track
			 // after the screen is gone.
			 button_Exit.setOnClickListener(new View.OnClickListener() {
			  		
				 public void onClick(View v) 
						   {
	 						 // Plays the click once at 0.3 volume on each side, with priority 0,
	 						 // no loop and normal rate; every button in this file uses these
	 						 // values.
	 						 sp.play(soundIDclick, 0.3f,  0.3f, 0, 0, 1.0f);
	 						RelMP();
							RelMP_Binaural();
							RelMP_Music();
							
							dispAds();
							dialog.cancel();
							// ChakraSelect.myTimer is set by TheTimerFunc, which onCreate calls
							// before any button can be clicked.
							ChakraSelect.myTimer.cancel();
							MeditationActivity.this.finish();
						   }
		        	});
	        
			 button_Cancel.setOnClickListener(new View.OnClickListener() {
			  		
				 public void onClick(View v) 
						   {
	 						 sp.play(soundIDclick, 0.3f,  0.3f, 0, 0, 1.0f);
							dialog.cancel();
						   }
		        	});
			 
	        // SoundPool with maxStreams 1 on AudioManager.STREAM_MUSIC.
	        // Only one click or gong can sound at a time, so a new play may cut off one already
	        // playing. The pool is created here, after the dialog listeners that use it, which is
	        // fine because those listeners only run on a later click.
	        sp= new SoundPool(1,AudioManager.STREAM_MUSIC,0);	
			    soundIDclick =  sp.load(this, R.raw.knop,  1);
			    soundIDclickGong =  sp.load(this, R.raw.tb6,  1);
		    
		    
		    // Views are looked up after setContentView, because findViewById returns views only
		    // from the inflated layout.
		    btnMusic = findViewById(R.id.imageViewMusicBtn); 
		    ivStop = findViewById(R.id.imageView_PlayStop1);
		    Info = findViewById(R.id.imageView_Info);
		    
		    Minus = findViewById(R.id.imageView_VolMinus);   
		    Plus = findViewById(R.id.imageView_VolPlus); 
		 
		    audio=(AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		     
		      mandalaIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.e_n_title);
		      mandalaOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.e_n_title_reverse);
		      
		      auraIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.f_f);
		      auraOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.f_f_out);
		      
		      ent = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.titleanim);
		      
		      waveIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wave_in);
			  waveOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wave_out);
		      
		     // All three toggles start off, which matches the untinted buttons and the hidden
		     // wave.
		     onOf_Sound1=0;
		     onOf_Sound2=0;
		     onOf_Music=0;
		     
		     
		     Sign = findViewById(R.id.imageView_SignC7);
		     Title = findViewById(R.id.imageView_Cha1Title);
		     
		     auraImage= findViewById(R.id.imageView_Sign1Aura);
		     wave = findViewById(R.id.imageViewWave);
		     
		     // The wave keeps animating but is invisible until a Minus or Plus track starts; those
		     // handlers raise its alpha to 0.2 and drop it back to 0 when the track stops.
		     wave.setAlpha(0.0f);
		     wave.startAnimation(waveIn);
		     
            // Stages 2 to 7 swap in their own images. Stage 1 has no branch here, so it keeps the
            // images from the layout.
            if(ChakraSelect.action==2){
            	   Sign.setImageResource(R.drawable.o_range);
     		       Title.setImageResource(R.drawable.t2);
     		      auraImage.setImageResource(R.drawable.o_ranjevaya_aura);
     		              
		    	}
		    	  
		    	if(ChakraSelect.action==3){
		    		
		    		 Sign.setImageResource(R.drawable.y_ellow);
			         Title.setImageResource(R.drawable.t3);
			          auraImage.setImageResource(R.drawable.j_oltaya_aura);
		    	}
			        
			     if(ChakraSelect.action==4){
			    	
			    	 Sign.setImageResource(R.drawable.green);
			    	  Title.setImageResource(R.drawable.t4);
			        auraImage.setImageResource(R.drawable.z_elionaya_aura);
			        	
			     }
			      if(ChakraSelect.action==5){
			    	
			    	 Sign.setImageResource(R.drawable.blue);
			    	  Title.setImageResource(R.drawable.t5);
			        auraImage.setImageResource(R.drawable.s_inaya_aura);
			     
			     }
                  if(ChakraSelect.action==6){
                	     
                	  Sign.setImageResource(R.drawable.p_irple);
                	   Title.setImageResource(R.drawable.t6);
                  auraImage.setImageResource(R.drawable.s_erenevaya_aura);}
                 if(ChakraSelect.action==7){
                	  
               	   Sign.setImageResource(R.drawable.v_iolete);
               	    Title.setImageResource(R.drawable.t7);
                 auraImage.setImageResource(R.drawable.k_orona_aura);
                }
                 
                 
                 // Starts the aura pulse; the listeners attached below carry it on after this
                 // first run.
                 auraImage.startAnimation(auraIn);
       
                 // auraIn and auraOut restart each other when they end, so the aura pulses for as long as
                 // the view is animated. The same ping-pong pattern is used below for the wave and
                 // for the sign.
                 auraIn.setAnimationListener(new Animation.AnimationListener() { 
	            	 	
	               	 public void onAnimationEnd(Animation animation) {
	               		 
	               		auraImage.startAnimation(auraOut); 
	               		 
	               	    }
	               	 public void onAnimationRepeat(Animation animation) {}

	               	 public void onAnimationStart(Animation animation) {} });
    
                 auraOut.setAnimationListener(new Animation.AnimationListener() { 
  	            	 	
   	               	 public void onAnimationEnd(Animation animation) {
   	               		 
   	               		auraImage.startAnimation(auraIn); 
   	               		 
   	               	    }
   	               	 public void onAnimationRepeat(Animation animation) {}

   	               	 public void onAnimationStart(Animation animation) {} });
	      
                 waveIn.setAnimationListener(new Animation.AnimationListener() { 
                	 
                 	 public void onAnimationEnd(Animation animation) {
                 		 
                 		wave.startAnimation(waveOut); 
                 		 
                 	    }
                 	 public void onAnimationRepeat(Animation animation) {}

                 	 public void onAnimationStart(Animation animation) {} });
	      
                 waveOut.setAnimationListener(new Animation.AnimationListener() { 
	                	 
	                 	 public void onAnimationEnd(Animation animation) {
	                 		 
	                 		wave.startAnimation(waveIn); 
	                 		 
	                 	    }
	                 	 public void onAnimationRepeat(Animation animation) {}

	                 	 public void onAnimationStart(Animation animation) {} });
	      
	      
	    		        // Placeholder players, so that a release call before any toggle is used
	    		        // finds an object; the toggles replace them with players from
	    		        // MediaPlayer.create.
	    		        MP_Binaural = new MediaPlayer();    
				        MP_Binaural.setAudioStreamType(AudioManager.STREAM_MUSIC);
				        MP_Binaural.setLooping(true);		         
				        
				        
				        Mp_Music = new MediaPlayer();    
				        Mp_Music.setAudioStreamType(AudioManager.STREAM_MUSIC);
				        Mp_Music.setLooping(true);
				    	
			    	 
			    	// Starts the countdown for the current stage before the buttons are wired;
			    	// TheTimerFunc also sets the stage's images and title animation again.
			    	TheTimerFunc();	 
			    	  
			    	  btnMusic.setOnClickListener(new View.OnClickListener() {
		  			         public void onClick(View v) {	
		  			         
		  				     sp.play(soundIDclick, 0.3f,  0.3f, 0, 0, 1.0f);
		  				     // The player is released on every click, both on and off, so a new
		  				     // track always starts from a fresh player and never overlaps an old
		  				     // one.
		  				     RelMP_Music();
		  				
		  					 if(onOf_Music==0){
		  					  btnMusic.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
		   					   
		  					   // A new player is created because the old one was released above;
		  					   // create returns it already prepared, so start can follow directly.
		  					   Mp_Music = MediaPlayer.create(MeditationActivity.this, R.raw.meditation_loop);
		  					 
		  					   Mp_Music.setVolume(1.0f, 1.0f);
		  					   Mp_Music.setLooping(true);
							   Mp_Music.start();
							   
		   					   onOf_Music=1;
		   					  
		   					  }
		  					 
		  					 else if (onOf_Music==1){
		  						 
		  						btnMusic.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			   					   
		  						       RelMP_Music();			   					
										
			   					   onOf_Music=0;
		  					 
		  					 }
		  					}
		  		    	});
	      
			    	    Minus.setOnClickListener(new View.OnClickListener() {
		  			         public void onClick(View v) {	
		  			         
		  				     sp.play(soundIDclick, 0.3f,  0.3f, 0, 0, 1.0f);
		  				     // Releasing first stops whatever the Plus toggle had playing.
		  				     // Example: with Plus on (onOf_Sound2 = 1), pressing Minus stops the
		  				     // Plus track, finds onOf_Sound1 = 0, starts the mid_beta_20hz track,
		  				     // and sets onOf_Sound1 = 1 and onOf_Sound2 = 0.
		  				     RelMP_Binaural();
		  				
		  					 if(onOf_Sound1==0){
		   					   // The red tint marks the active button, and the other is reset to
		   					   // white, so at most one of the pair appears on.
		   					   Minus.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
		   					   Plus.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		   					   wave.setAlpha(0.2f);
		   					  MP_Binaural = MediaPlayer.create(MeditationActivity.this, R.raw.mid_beta_20hz);
		   					 
		   					 MP_Binaural.setVolume(1.0f, 1.0f);
		   					 MP_Binaural.setLooping(true);
							MP_Binaural.start();
							
		   					   onOf_Sound1=1;
		   					   onOf_Sound2=0;
		   					   
		   					   Toast.makeText(MeditationActivity.this, "Must Use Headphones !", Toast.LENGTH_LONG).show();
		   					  }
		  					 
		  					 else if (onOf_Sound1==1){
		  						 
		  						 Minus.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			   					 Plus.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			   					 wave.setAlpha(0.0f);
		  						 // The player was already released at the top of this click; the
		  						 // catch in RelMP_Binaural makes this second call harmless.
		  						 RelMP_Binaural();			   					
										
			   					onOf_Sound1=0;
		   					    onOf_Sound2=0;
		  					 
		  					 }
		  					}
		  		    	});
		    	    
	              // One dialog per stage is built up front, and the Info button shows the one
	              // matching ChakraSelect.action at the moment of the click, so it follows the
	              // stage as the timer advances.
	              final Dialog dialogInfo1 = new Dialog(MeditationActivity.this);
			  	  dialogInfo1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			  	  dialogInfo1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  	  dialogInfo1.setContentView(R.layout.info1);
			  	  
			  	  final Dialog dialogInfo2 = new Dialog(MeditationActivity.this);
			  	  dialogInfo2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			  	  dialogInfo2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  	  dialogInfo2.setContentView(R.layout.info2);
			  	  
			  	 final Dialog dialogInfo3 = new Dialog(MeditationActivity.this);
			  	  dialogInfo3.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			  	  dialogInfo3.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  	  dialogInfo3.setContentView(R.layout.info3);
			  	  
			  	 final Dialog dialogInfo4 = new Dialog(MeditationActivity.this);
			  	  dialogInfo4.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			  	  dialogInfo4.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  	  dialogInfo4.setContentView(R.layout.info4);
			  	  
			  	final Dialog dialogInfo5 = new Dialog(MeditationActivity.this);
			  	  dialogInfo5.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			  	  dialogInfo5.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  	  dialogInfo5.setContentView(R.layout.info5);
			  	  
			  	 final Dialog dialogInfo6 = new Dialog(MeditationActivity.this);
			  	  dialogInfo6.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			  	  dialogInfo6.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  	  dialogInfo6.setContentView(R.layout.info6);
			  	  
			  	 final Dialog dialogInfo7 = new Dialog(MeditationActivity.this);
			  	  dialogInfo7.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			  	  dialogInfo7.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  	  dialogInfo7.setContentView(R.layout.info7);
		  		    			  	  
		  			         Info.setOnClickListener(new View.OnClickListener() {
		  	  			         public void onClick(View v) {	
		  	  			         
		  	  				     sp.play(soundIDclick, 0.3f,  0.3f, 0, 0, 1.0f);
		  	  							    	  
							// Separate ifs rather than else-if, but action holds one value, so at
							// most one dialog opens; action 0 or any value outside 1 to 7 opens
							// none.
							if(ChakraSelect.action==1){
							    
							     dialogInfo1.show();			 
							}
							
					         	if(ChakraSelect.action==2){
									    
									     dialogInfo2.show();			 
									}
					         	if(ChakraSelect.action==3){
								    
								     dialogInfo3.show();			 
								}
					         	if(ChakraSelect.action==4){
								    
								     dialogInfo4.show();			 
								}
					         	if(ChakraSelect.action==5){
								    
								     dialogInfo5.show();			 
								}
					         	if(ChakraSelect.action==6){
								    
								     dialogInfo6.show();			 
								}
					         	if(ChakraSelect.action==7){
								    
								     dialogInfo7.show();			 
								}
		  	  					  		 
		  	  		    	}
		  	  		    	});
	    	    
		    	    	    Plus.setOnClickListener(new View.OnClickListener() {
			  			         public void onClick(View v) {	
			  			          
			  				     sp.play(soundIDclick, 0.3f,  0.3f, 0, 0, 1.0f);
			  				     // Mirror of the Minus handler. Release first, then start
			  				     // mid_alpha_10hz if Plus was off, clearing Minus's flag;
			  				     // otherwise go back to silence with both flags 0.
			  				     RelMP_Binaural();
			  				    
			  					 if(onOf_Sound2==0){
			  						  Minus.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			   					   Plus.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
			   					 wave.setAlpha(0.2f);
			   					   MP_Binaural = MediaPlayer.create(MeditationActivity.this, R.raw.mid_alpha_10hz);
			   					   
			   					 MP_Binaural.setVolume(1.0f, 1.0f);
			   					 MP_Binaural.setLooping(true);
								MP_Binaural.start();
								
			   					   onOf_Sound1=0;
			   					   onOf_Sound2=1;
			   					   
			   					   Toast.makeText(MeditationActivity.this, "Must Use Headphones !", Toast.LENGTH_LONG).show();
			   					  }
			  					 
			  					  else if (onOf_Sound2==1){
			  						  Minus.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				   					   Plus.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
				   					 wave.setAlpha(0.0f);
				   					   RelMP_Binaural();	
			  						 
			  						 
				   					 onOf_Sound1=0;
			   					     onOf_Sound2=0;
			  					 
			  					 }
			  					}
			  		    	});
		    	    	    
		    	    	    
		    	    	    ivStop.setOnClickListener(new View.OnClickListener() {
			  			         public void onClick(View v) {	
			  			          
			  				     sp.play(soundIDclick, 0.3f,  0.3f, 0, 0, 1.0f);
			  				    // The stop button and Back both open the same exit confirmation
			  				    // rather than ending the session directly.
			  				    dialog.show();					  			 
			  			    	}
			  			        });
		    	    	    
							Sign.startAnimation(mandalaIn);
										
				          mandalaIn.setAnimationListener(new Animation.AnimationListener() { 
				            	 	
				           	 public void onAnimationEnd(Animation animation) {
				           		 
				              	Sign.startAnimation(mandalaOut); 
				           		 
				           	    }
				           	 public void onAnimationRepeat(Animation animation) {}

				           	 public void onAnimationStart(Animation animation) {} });
			
							  mandalaOut.setAnimationListener(new Animation.AnimationListener() { 
								  	
								  	 public void onAnimationEnd(Animation animation) {
								  			
								 	 Sign.startAnimation(mandalaIn); 
								  			
								  	    }
								  	 public void onAnimationRepeat(Animation animation) {}

								  	 public void onAnimationStart(Animation animation) {} });


							  
							
								
		    								 
		    						 // Default player kept only if ChakraSelect.action is outside
		    						 // 1 to 7; otherwise one of the branches below replaces it.
		    						 MP = new MediaPlayer();    
		    								       MP.setAudioStreamType(AudioManager.STREAM_MUSIC);
		    								       MP.setLooping(true);
		    							        
							      // The title entrance animation runs once here, and TheTimerFunc
							      // runs it again for each later stage.
							      Title.startAnimation(ent);
							    	
								       
								                                           
										
								       try
									    {
								       	
								      		// Picks the looping track for the current stage, using
								      		// one raw resource per action value from 1 to 7.
								      		if(ChakraSelect.action==1) {
				  		 											MP = MediaPlayer.create(this,R.raw.a);
				  		 											MP.setVolume(1.0f, 1.0f);}
				  		 								        
													    if(ChakraSelect.action==2){
													    	
													         MP = MediaPlayer.create(this,R.raw.b);
														     MP.setVolume(1.0f, 1.0f);
													        }
											    	  
											    	if(ChakraSelect.action==3) {
					  								        	MP = MediaPlayer.create(this,R.raw.c);
					 	 									MP.setVolume(1.0f, 1.0f);
					 	 								       }
										        
										     if(ChakraSelect.action==4) {
										    	 MP = MediaPlayer.create(this,R.raw.d);
								  								MP.setVolume(1.0f, 1.0f);
										    	}
										      if(ChakraSelect.action==5) {
													        	MP = MediaPlayer.create(this,R.raw.e);
						 										MP.setVolume(1.0f, 1.0f);
						 								    }
					                      if(ChakraSelect.action==6) {
																            MP = MediaPlayer.create(this,R.raw.f);
								 	 										MP.setVolume(1.0f, 1.0f);
								 	 										 }
					                     if(ChakraSelect.action==7) {
											        	MP = MediaPlayer.create(this,R.raw.g);
 													    MP.setVolume(1.0f, 1.0f);
 													     }	
					                     
					                     MP.setLooping(true);
										 MP.start();
				                      
					                MP.prepare();
										             
									}
									       catch (IllegalArgumentException e) {
										e.printStackTrace();
											 } catch (SecurityException e) {
													e.printStackTrace();
												} catch (IllegalStateException e) {
											     e.printStackTrace();
											        } catch (IOException e) {
												  e.printStackTrace();
													   }
									 MP.start();
								        
							        	
	    }
	    /**
	     * Back opens the exit confirmation instead of closing the activity, so that the user
	     * leaves a session only through the Exit button.
	     */
	    public void onBackPressed() {
            dialog.show();
       }

	    /**
	     * A screen destroyed without Exit, as on rotation, releases its players, pool and stage timer
	     * too, so that the screen built in its place is the only one playing.
	     */
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	// Each release method ends quietly when its player has already been released, so
	    	// running these after Exit has released the players does not throw.
	    	RelMP();
	    	RelMP_Binaural();
	    	RelMP_Music();
	    	ChakraSelect.myTimer.cancel();
	    	// The pool is released last, after the timer is cancelled, so no onFinish can play the
	    	// gong on a released pool.
	    	sp.release();
	    }
  
/**
 * stop, reset and release run in that order on the stage player. An IllegalStateException from a
 * player in the wrong state, such as one already released, is swallowed, so callers can call this
 * any number of times.
 */
public void RelMP(){
    	
	try{MP.stop();
	 MP.reset();
	 MP.release();
	 }catch (IllegalStateException e) {};
	}

  /**
   * Same release pattern as RelMP, applied to the player shared by the Minus and Plus toggles.
   */
  public void RelMP_Binaural(){
	  	
  	try{MP_Binaural.stop();
  	MP_Binaural.reset();
  	MP_Binaural.release();
  	}catch (IllegalStateException e) {};
  	}
  /**
   * Same release pattern as RelMP, applied to the btnMusic player.
   */
  public void RelMP_Music(){
	  	
  	try{Mp_Music.stop();
  	Mp_Music.reset();
  	Mp_Music.release();
  	}catch (IllegalStateException e) {};
  	}

	    
	    //function for the Timer
	  public void TheTimerFunc(){
		  
		  
		  
		  // The duration is worked out in long arithmetic, so large minute counts do not overflow
		  // int: 5 minutes gives 1000 × 300 = 300000 ms. In int math, anything above 35791 minutes
		  // would pass Integer.MAX_VALUE. The tick interval is 1 s, but onTick does nothing, so
		  // only onFinish matters.
		  ChakraSelect.myTimer = new CountDownTimer(1000L * ((long) ChakraSelect.minutes * 60L), 1000L) {
		  		    	
	                    public void onTick(long millisUntilFinished) {
	                    }
	        
	                    // Ends one stage: plays the gong at 0.7 volume, releases the current stage
	                    // track, moves action up by one, starts that stage's looping track, and
	                    // calls TheTimerFunc again to time the new stage. Example: starting at
	                    // action 3 with 10 minutes, stages 3 to 7 each last 600000 ms, and the
	                    // activity closes when stage 7 finishes.
	                    public void onFinish() {
	                    	
	                    	sp.play(soundIDclickGong, 0.7f,  0.7f, 0, 0, 1.0f);	
	        		   		
	                    	RelMP();
                   	                        
                    	  MP = new MediaPlayer();    
	                      MP.setAudioStreamType(AudioManager.STREAM_MUSIC);
	                      MP.setLooping(true);
	              
	      							                    
	    			   // The else-if chain lets exactly one transition happen per finish, even
	    			   // though each branch changes action.
	    			   if(ChakraSelect.action==1){
	                        ChakraSelect.action=2;
						MP = MediaPlayer.create(MeditationActivity.this,R.raw.b);
					    MP.setVolume(1.0f, 1.0f);
					    MP.setLooping(true);
					    MP.start();
					    
					    
					   	   // Calling TheTimerFunc from inside onFinish replaces
					   	   // ChakraSelect.myTimer with a new timer for the next stage; the
					   	   // finished one is not reused.
					   	   TheTimerFunc();}
	                   else if(ChakraSelect.action==2){ 
	    		       
	                      ChakraSelect.action=3;
						MP = MediaPlayer.create(MeditationActivity.this,R.raw.c);
					    MP.setVolume(1.0f, 1.0f);
					    MP.setLooping(true);
					    MP.start();		
					    	  
					         TheTimerFunc();}
	                    	  else if(ChakraSelect.action==3){ 
	                    		  
	                    		  ChakraSelect.action=4; 
						MP = MediaPlayer.create(MeditationActivity.this,R.raw.d);
					    MP.setVolume(1.0f, 1.0f);
					    MP.setLooping(true);
					    MP.start();

			           	  TheTimerFunc();
	                    	  }
	                    	  else if(ChakraSelect.action==4){ 
	                    		  
	                    		  ChakraSelect.action=5; 
						MP = MediaPlayer.create(MeditationActivity.this,R.raw.e);
					    MP.setVolume(1.0f, 1.0f);
					    MP.setLooping(true);
					    MP.start();

	                    		  
			           	  TheTimerFunc();
	                    	  }
	                    	  else if(ChakraSelect.action==5){ 
	                    		  
	                    		  ChakraSelect.action=6;
						MP = MediaPlayer.create(MeditationActivity.this,R.raw.f);
					    MP.setVolume(1.0f, 1.0f);
					    MP.setLooping(true);
					    MP.start();

	                    		    TheTimerFunc();}
	                    	  else if(ChakraSelect.action==6){ 
	                    		  
	                    		  ChakraSelect.action=7;
						MP = MediaPlayer.create(MeditationActivity.this,R.raw.g);
					    MP.setVolume(1.0f, 1.0f);
					    MP.setLooping(true);
					    MP.start();

	                    		   TheTimerFunc();
	                    	  }
	                    	  
	                    	  else if(ChakraSelect.action==7) {
	                    		
	                    		   
	                                   // After the last stage, action is reset to 0 and all extra
	                                   // audio is released before the screen closes, so nothing
	                                   // keeps looping once the sequence is done.
	                                   ChakraSelect.action=0; 
	                                   RelMP_Binaural(); 
	         	    		           RelMP_Music();
	         	                       ChakraSelect.myTimer.cancel();
	         	    				   MeditationActivity.this.finish();
	     	                    }

                     } };
		  
		 
				  // The timer is started before the images change, so the stage clock begins as
				  // soon as the stage is entered.
				  ChakraSelect.myTimer.start();
				  
					   // Updates the screen to the stage just entered and replays the title
					   // animation. Stage 1 has no branch, so a session started at 1 keeps the
					   // layout's images until the first finish moves it to 2.
					   if(ChakraSelect.action==2){
					    	
					    	   Sign.setImageResource(R.drawable.o_range);
					   		  Title.setImageResource(R.drawable.t2);
					     	 auraImage.setImageResource(R.drawable.o_ranjevaya_aura);
					     	 Title.startAnimation(ent);
					    	}
					    	  
					    	if(ChakraSelect.action==3){
					    		
					    		 Sign.setImageResource(R.drawable.y_ellow);
						      Title.setImageResource(R.drawable.t3);
						    auraImage.setImageResource(R.drawable.j_oltaya_aura);
						    Title.startAnimation(ent);
					    	}
						        
						     if(ChakraSelect.action==4){
						    	
						    	 Sign.setImageResource(R.drawable.green);
						    	  Title.setImageResource(R.drawable.t4);
						      auraImage.setImageResource(R.drawable.z_elionaya_aura);
						        Title.startAnimation(ent);
						     }
						      if(ChakraSelect.action==5){
						    	
						    	 Sign.setImageResource(R.drawable.blue);
						    	  Title.setImageResource(R.drawable.t5);
						      auraImage.setImageResource(R.drawable.s_inaya_aura);
						      Title.startAnimation(ent);
						     
						     }
					          if(ChakraSelect.action==6){
					        	     
					        	  Sign.setImageResource(R.drawable.p_irple);
					        	   Title.setImageResource(R.drawable.t6);
					          auraImage.setImageResource(R.drawable.s_erenevaya_aura);
					          Title.startAnimation(ent);}
					         if(ChakraSelect.action==7){
					        	  
					       	   Sign.setImageResource(R.drawable.v_iolete);
					       	    Title.setImageResource(R.drawable.t7);
					         auraImage.setImageResource(R.drawable.k_orona_aura);
					         Title.startAnimation(ent);
		  }
	       }
	  
	  /**
	   * Shows the interstitial only when it has finished loading, so an ad that is still loading,
	   * or was never requested, is skipped and Exit goes on without waiting.
	   */
	  public static void dispAds(){
			if (ads.isLoaded()) {
		        ads.show();
					}
		}
	 }
