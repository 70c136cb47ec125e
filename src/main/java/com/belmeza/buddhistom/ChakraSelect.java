/*
 * Shows a screen of seven images and a few buttons. Each image stores a number from 1 to 7 in the
 * static field action and opens MeditationActivity. The other buttons open store and video pages,
 * and a timer dialog whose options write the static field minutes. onCreate must run before any
 * tap is handled, because it creates the SoundPool sp and the click sound that every handler
 * except the timer dialog's OK plays. The timer dialog is built once in onCreate, and its option
 * listeners are attached each time the timer image is tapped. Pressing back builds a fresh exit
 * dialog, and onDestroy releases the pool.
 */
package com.belmeza.buddhistom;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.InterstitialAd;

public class ChakraSelect extends Activity {
	
	ImageView channel;
	ImageView rateBtn;
	ImageView ic11, ic22, ic33, ic44, ic55, ic66, ic77; 
	/**
	 * Set to 1..7 by the seven image handlers just before MeditationActivity starts. The intent
	 * carries no extras, so the chosen number is left only in this static field.
	 */
	public static int action;
	private static InterstitialAd advertise;
	public CountDownTimer Timer;
    public Dialog dialogTimer, dialogRating;
    ImageView timer;
    public AudioManager audio; 
    /**
     * Static pool created in onCreate, with room for a single stream at a time. soundIDclick is
     * the id returned by its load. Each tap plays that sound at volume 0.3 on both channels, with
     * priority 0, no loop and normal rate 1.
     */
    public static SoundPool sp;
    public static  int soundIDclick;
    /**
     * Chosen timer length in minutes: 1, 3, 5, 7 or 10, or 1000 for the infi option. It starts at
     * 1000 to match infi being the highlighted option when the dialog is first built.
     */
    public static float minutes = 1000f;
    public static CountDownTimer myTimer;
    public static SharedPreferences sPref;
    
	public int launchNum = 0;
	public int rated = 0;
	public int adDone = 0;
	public boolean EURO;
	public static ConsentForm form;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and the no-title feature are set before setContentView, because a
		// window feature requested after the content is set throws an AndroidRuntimeException.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chakra_select);
		channel = findViewById(R.id.imageViewChannel);
		rateBtn = findViewById(R.id.imageViewRateUs);
		
		ic11 = findViewById(R.id.imageView1);
		ic22 = findViewById(R.id.imageView2);
		ic33 = findViewById(R.id.imageView3);
		ic44 = findViewById(R.id.imageView4);
		ic55 = findViewById(R.id.imageView5);
		ic66 = findViewById(R.id.imageView6);
		ic77 = findViewById(R.id.imageView7);

		timer = findViewById(R.id.imageViewTimer);
		
		// Tries the market: scheme first, which only a store app handles. If nothing on the device
		// handles it, startActivity throws ActivityNotFoundException and the same listing opens as
		// an http web page instead.
		rateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belmeza.buddhistom")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.belmeza.buddhistom")));

                }
			}

		});
        
		// Opens the channel page in whichever app handles that web link.
		channel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/CHANNEL_ID_PLACEHOLDER?view_as=subscriber")));
                } catch (android.content.ActivityNotFoundException anfe) {
                	startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/channel/CHANNEL_ID_PLACEHOLDER?view_as=subscriber")));

                }
			}

		});
        
        
        audio = (AudioManager) getSystemService(AUDIO_SERVICE);

		// The pool is built after the click listeners are attached but before any can run, since
		// taps are only delivered once onCreate returns. load works asynchronously, so a tap in
		// the first moments may play nothing.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundIDclick = sp.load(this, R.raw.knop, 1);
		
        // The background is made transparent so only the layout's own drawing shows. The title
        // feature is removed before setContentView, for the same ordering reason as the activity
        // window.
        dialogTimer = new Dialog(this);
        dialogTimer.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogTimer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        dialogTimer.setContentView(R.layout.timer_dialog);
        // Cancelable, so back or a tap outside also closes the dialog. Each option writes minutes
        // as soon as it is tapped, so closing this way keeps the last option tapped.
        dialogTimer.setCancelable(true);

        // final so the anonymous listeners below can capture these views.
        final ImageView m1 = dialogTimer.findViewById(R.id.imageViewM1);
        final ImageView m3 = dialogTimer.findViewById(R.id.imageViewM3);
        final ImageView m5 = dialogTimer.findViewById(R.id.imageViewM5);
        final ImageView m7 = dialogTimer.findViewById(R.id.imageViewM7);
        final ImageView m10 = dialogTimer.findViewById(R.id.imageViewM10);
        final ImageView ok = dialogTimer.findViewById(R.id.imageViewOK);
        final ImageView infi = dialogTimer.findViewById(R.id.imageViewInfi);
        // Marks the option that minutes holds, infi at first (1000), as the starting selection.
        (minutes == 1 ? m1 : minutes == 3 ? m3 : minutes == 5 ? m5 : minutes == 7 ? m7 : minutes == 10 ? m10 : infi)
        	.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        	

		// Each tap re-attaches all seven dialog listeners before showing the dialog. A view holds
		// a single click listener, so each new one replaces the one from the previous tap. The
		// captured views and the shared minutes field stay the same across taps.
		timer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				
				// Each option tints itself red and the other five white with MULTIPLY, so only one
				// option looks selected, then stores its own minute count. For example, tapping m5
				// after m1 turns m1 back to white and m5 red, and changes minutes from 1 to 5.
				m1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
						
						m1.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
						m3.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m5.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m7.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m10.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						infi.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						
						minutes = 1;
					}
					});
				
				m3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
						
						m1.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m3.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
						m5.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m7.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m10.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						infi.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						
						minutes = 3;
					}
					});
				
				m5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
						
						m1.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m3.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m5.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
						m7.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m10.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						infi.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						
						minutes = 5;
					}
					});
				
				m7.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
						
						m1.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m3.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m5.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m7.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
						m10.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						infi.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						
						minutes = 7;
					}
					});
				
				m10.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
						
						m1.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m3.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m5.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m7.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m10.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
						infi.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						
						minutes = 10;
					}
					});
				
				// Stores 1000, the same value minutes starts with, which marks this option as the
				// chosen one.
				infi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
						
						m1.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m3.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m5.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m7.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						m10.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
						infi.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
						
						minutes = 1000;
					}
					});
				
				// Only closes the dialog, with no sound; the choice was already stored when the
				// option was tapped.
				ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v	) {
						
						dialogTimer.cancel();
						
					}
					});
				
        		dialogTimer.show();
				}

			});
		
		// The intent names MeditationActivity through the application context but is started from
		// this activity. Because of that, no new-task flag is needed. The same pattern repeats for
		// ic22 to ic77 with action 2 to 7.
		ic11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				
				action = 1;
				
	                Intent intent = new Intent(getApplicationContext(), MeditationActivity.class);
	                ChakraSelect.this.startActivity(intent);

				
				}

			});
		
		ic22.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				
				action = 2;
				
	                Intent intent = new Intent(getApplicationContext(), MeditationActivity.class);
	                ChakraSelect.this.startActivity(intent);

				}

			});
		
		ic33.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				
				action = 3;
				
	                Intent intent = new Intent(getApplicationContext(), MeditationActivity.class);
	                ChakraSelect.this.startActivity(intent);

				}

			});
		
		ic44.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				
				action = 4;
				
	                Intent intent = new Intent(getApplicationContext(), MeditationActivity.class);
	                ChakraSelect.this.startActivity(intent);

				
				}

			});
		
		ic55.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				
				action = 5;
				
	                Intent intent = new Intent(getApplicationContext(), MeditationActivity.class);
	                ChakraSelect.this.startActivity(intent);

				
				}

			});
		
		ic66.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				
				action = 6;
				
	                Intent intent = new Intent(getApplicationContext(), MeditationActivity.class);
	                ChakraSelect.this.startActivity(intent);

				}

			});
		
		ic77.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				
				action = 7;
				
                Intent intent = new Intent(getApplicationContext(), MeditationActivity.class);
                ChakraSelect.this.startActivity(intent);

				}

			});
	}
	
	@Override
	public void onBackPressed() {

        
		final Dialog dialogVihod;

	    dialogVihod = new Dialog(this);
        dialogVihod.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogVihod.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogVihod.setContentView(R.layout.dialog_vihod);
        // Not cancelable, so back and outside taps leave the dialog open. Only textView_Data, exit
        // and cancel close it. rate, buy, share and site open other screens while it stays up.
        dialogVihod.setCancelable(false);
        
        Button rate = dialogVihod.findViewById(R.id.button_Rate);
        Button exit = dialogVihod.findViewById(R.id.button_Exit);
        Button buy = dialogVihod.findViewById(R.id.button_Buy);
        Button cancel = dialogVihod.findViewById(R.id.button_Cancek);
        Button share = dialogVihod.findViewById(R.id.button_Share);
        TextView site = dialogVihod.findViewById(R.id.textView);
        TextView textView_Data = dialogVihod.findViewById(R.id.textViewData);

			textView_Data.setOnClickListener(new OnClickListener() {
				@Override
			public void onClick(View v) {

				sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);

                // Opens Splash and closes this screen. The dialog is cancelled before finish, as in exit.
                Intent intent = new Intent(getApplicationContext(), Splash.class);
                	ChakraSelect.this.startActivity(intent);
                	dialogVihod.cancel();
                	ChakraSelect.this.finish();

				}
				});
        
        // Same market-then-web fallback as rateBtn in onCreate.
        rate.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
			
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belmeza.buddhistom")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.belmeza.buddhistom")));
            }
		}
		});
        
        // Same market-then-web fallback as rate, but for a different package id.
        buy.setOnClickListener(new OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			
 			sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
 			
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belmeza.buddhistompro")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.belmeza.buddhistompro")));
            }
 		}
 		});
      
        // Sends plain text with a subject and the store link. createChooser makes the system show
        // an app picker on every share instead of reusing a default app.
        share.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			
    			sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
    			
    		    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    		    sharingIntent.setType("text/plain");
    		    String shareBodyText = "https://play.google.com/store/apps/details?id=com.belmeza.buddhistom&hl=ru";
    		    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Liked this app !");
    		    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
    		    startActivity(Intent.createChooser(sharingIntent, "Share By :"));
    		}
    		});
        
        
        // The dialog is cancelled before finish so its window is not still attached to the
        // activity as the activity closes.
        exit.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
			dialogVihod.cancel();
			finish();
		}
		});

		// Only closes the dialog and stays on this screen.
		cancel.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			
    			sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
    			dialogVihod.cancel();
    		}
    		});

		// Opens the site page in whichever app handles that web link.
		site.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			
    			sp.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/site/example-site/")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://sites.google.com/site/example-site/")));

                }
    		}
    		});

	
    	dialogVihod.show();
        
    }

	/** The click pool of this screen is released with it; the next onCreate makes a new one. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sp.release();
	}

}
