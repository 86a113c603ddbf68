/*
 * Shows one news site either as a web page or as a swipeable image slider, picked by the intent's
 * isSlide extra, with a drawer menu filled from database records whose clicks load their stored
 * links into the same web view. onCreate reads the extras, sets up the slider or the web view,
 * builds the drawer, and wires pull-to-refresh and analytics. The current address, title, image
 * and site name are kept under adresSh, baslikSh, imageSh and siteadi in the private preferences
 * file "xmlFile". The web client, the slider and the drawer write those keys, and refresh, share
 * and the progress title read them back. The back key walks through the drawer, fullscreen content
 * and web history before leaving the screen.
 */
package com.tortebex.Zeitungen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheetHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;

import java.util.ArrayList;

			/**
			 * Implements AdvancedWebView.Listener with empty callbacks and a NavigationView
			 * listener that returns false; drawer clicks are handled by the per-item listeners
			 * installed in onCreate instead.
			 */
			public class websayfa extends AppCompatActivity implements 
				AdvancedWebView.Listener,NavigationView.OnNavigationItemSelectedListener {

				 /**
				  * The web and chrome clients are attached in onCreate in page mode, or on the
				  * first drawer click in slide mode; until then the web view runs without them.
				  */
				 private AdvancedWebView mWebView;
				 private myWebViewClient mWebViewClient;
				 private myWebChromeClient mWebChromeClient;
				 DrawerLayout drawer;
				 CustomSwipeRefreshLayout mSwipeRefreshLayout;
				 String link,siteadi;
				 NavigationView navigationView;
				 /**
				  * Row index for the second cursor pass, pairing each database row with the menu
				  * item at the same position.
				  */
				 int i; 
				 /**
				  * cursor walks all menu records in onCreate; cursorx holds the record found for a
				  * clicked drawer title.
				  */
				 Cursor cursor, cursorx;
				 private ShareActionProvider mShareActionProvider;
				 Menu menu;
				 private DatabaseAdapter mDbHelper;
				 private FrameLayout customViewContainer;
				 /**
				  * Non-null while fullscreen content is attached to customViewContainer;
				  * inCustomView and the back key test it.
				  */
				 private View mCustomView;
				 private myWebChromeClient.CustomViewCallback customViewCallback;

				 CustomPagerAdapter mCustomPagerAdapter;
				 ViewPager mViewPager;
				 int slideNumber;

				 /**
				  * Parallel lists filled from the intent in slide mode; entries at the same index
				  * belong to the same slide.
				  */
				 ArrayList<String> sliderAciklama = new ArrayList<>();
				 ArrayList<String> sliderImage = new ArrayList<>();
				 ArrayList<String> sliderLink = new ArrayList<>();
				 /**
				  * isSlide selects the slider layout; when the web view has no history, a true
				  * geriDon makes back call onBackPressed, while any other value reopens
				  * CursorDSLV.
				  */
				 Boolean isSlide,geriDon;
				 /**
				  * Set to true when a drawer click switches slide mode over to the web view.
				  */
				 Boolean isMenuClick=false;
				 TextView menuName;

				 GoogleAnalytics analytics;
				 private Tracker mTracker;

				@Override
				protected void onCreate(Bundle savedInstanceState) {
					// Window features must be requested before the content view is set, so these
					// calls come before setContentView.
					getWindow().requestFeature(Window.FEATURE_PROGRESS);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
					}
				    super.onCreate(savedInstanceState);
					setContentView(R.layout.activity_websayfa);

					Bundle veriler = getIntent().getExtras();
					// An intent without extras reads as an empty bundle, so both flags fall back
					// to false and the page has no address and an empty name.
					if (veriler == null) {
						veriler = new Bundle();
					}

					mWebView = (AdvancedWebView)findViewById(R.id.webview);

					try {
						isSlide = veriler.getBoolean("isSlide",false);
					} catch (java.lang.NullPointerException e) {
						isSlide=false;
					}

					try {
						geriDon = veriler.getBoolean("geriDon");
					} catch (java.lang.NullPointerException e) {
						geriDon=false;
					}

					progressbar1 = (ProgressBar)findViewById(R.id.progressBar1);

					// In slide mode the pager replaces the web view: it opens at slideNumber, the
					// progress bar is hidden, and the first slide's title and image are stored for
					// sharing.
					if (isSlide) {

						try {
							sliderLink = veriler.getStringArrayList("sliderLink");
							sliderAciklama = veriler.getStringArrayList("sliderAciklama");
							sliderImage = veriler.getStringArrayList("sliderImage");
						} catch (NullPointerException e) {
							e.printStackTrace();
						}

						slideNumber = veriler.getInt("slideNumber",0);

						progressbar1.setVisibility(View.GONE);

						SharedPreferences mSharedPrefs = getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
						// Defaults to true, so the first slide-mode open stores false under
						// isNewSlide; later opens leave it as it is.
						final Boolean isNewSlide = mSharedPrefs.getBoolean("isNewSlide", true);
						if (isNewSlide) {
							SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit();
							mPrefsEditor.putBoolean("isNewSlide", false);
							mPrefsEditor.apply();
						}
						NotifyStatus("baslikSh", veriler.getString("siteadi"));
						// Needs slideNumber to be a valid index into sliderImage.
						NotifyStatus("imageSh", sliderImage.get(slideNumber));
						mWebView.setVisibility(View.GONE);

						mCustomPagerAdapter = new CustomPagerAdapter(this, sliderLink, sliderAciklama, sliderImage);
						mViewPager = (ViewPager) findViewById(R.id.pager);
						mViewPager.setAdapter(mCustomPagerAdapter);
						mViewPager.setCurrentItem(slideNumber);

						try {
							// Asks the adapter to add an ad slide labelled "Reklame" relative to
							// slideNumber and refreshes the pager; the listed exceptions are
							// printed and skipped.
							mCustomPagerAdapter.addSlideAds("", "Reklame", slideNumber);
							mCustomPagerAdapter.notifyDataSetChanged();
						} catch (IndexOutOfBoundsException | NullPointerException| java.lang.IllegalStateException e) {
							e.printStackTrace();
						}

						mViewPager.bringToFront();

						// Only the scroll-state callback acts; the other two are empty.
						mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

							}

							@Override
							public void onPageSelected(int position) {

							}

							@Override
							public void onPageScrollStateChanged(int state) {
								// This runs once per swipe as it settles, when getCurrentItem()
								// already returns the target page.
								if (state == ViewPager.SCROLL_STATE_SETTLING) {
									int position = mViewPager.getCurrentItem();
									// Storing the settled slide's link, text and image lets the
									// share and refresh actions use the slide now on screen; the
									// drawer header, action bar title and analytics follow it.
									NotifyStatus("adresSh", mCustomPagerAdapter.getLink(position));
									NotifyStatus("baslikSh", mCustomPagerAdapter.getContent(position));
									NotifyStatus("imageSh", mCustomPagerAdapter.getImage(position));
									textdegistir(mCustomPagerAdapter.getContent(position));
									try {
										getSupportActionBar().setTitle(mCustomPagerAdapter.getContent(position));
										getSupportActionBar().setSubtitle("");
									} catch (NullPointerException e) {
										e.printStackTrace();
									}

									setAnalytics("MynetSlide",mCustomPagerAdapter.getContent(position));
								}
							}
						});
					}

					analytics = GoogleAnalytics.getInstance(this);

					    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
					    setSupportActionBar(toolbar);
						getSupportActionBar().setDisplayShowTitleEnabled(true);

					 drawer = ( DrawerLayout ) findViewById ( R.id.drawer_layout );
					 // The toggle ties the drawer to the toolbar's menu icon; syncState makes the
					 // icon match the drawer's current state.
					 ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
						this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
						drawer.setDrawerListener(toggle);
						toggle.syncState();
						 navigationView = ( NavigationView ) findViewById ( R.id.nav_view );



						// The menu is built in two passes over the same cursor: the first adds one
						// item per row, and the second attaches click listeners by position.
						mDbHelper = DatabaseAdapter.getInstance(getBaseContext());
						mDbHelper.openConnection();

						cursor = mDbHelper.getAllItemRecords();

						menu = navigationView.getMenu();
						// Clearing first keeps positions equal to cursor row order, which the
						// second pass needs.
						menu.clear();

						if (cursor.moveToFirst())
							do {
								link = cursor.getString(cursor.getColumnIndex("item_details"));
								final String itemName = cursor.getString(cursor.getColumnIndex("item_name"));

								menu.add(itemName); 
								} 
									while (cursor.moveToNext());		



						// Second pass: i counts rows so getItem(i) picks the item added for that
						// row.
						i = 0;
						if (cursor.moveToFirst())
							do {

								link = cursor.getString(cursor.getColumnIndex("item_details"));

								// Relies on the first pass having added exactly one item per row,
								// in the same order.
								final MenuItem item = navigationView.getMenu().getItem(i);

										item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(final MenuItem item) {

												// At click time the link is looked up again by the
												// item's title rather than taken from this loop's
												// row.
												cursorx = mDbHelper.findlink(item.getTitle());
												cursorx.moveToFirst();
												String link = cursorx.getString(cursorx.getColumnIndex("item_details"));

												SharedPreferences mSharedPrefs = getSharedPreferences("xmlFile", Context.MODE_PRIVATE);

												mTracker = analytics.newTracker("UA-00000000-0");
												mTracker.enableAdvertisingIdCollection(true);
												mTracker.send(new HitBuilders.EventBuilder()
														.setCategory("Websayfa Menu")
														.setAction(item.getTitle().toString()).build());

												SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit();
														// onProgressChanged reads siteadi back, so the
														// clicked title appears in the action bar and drawer
														// header while the page loads.
														mPrefsEditor.putString("siteadi", item.getTitle().toString());
														mPrefsEditor.apply();

												// onCreate attaches web clients only outside slide
												// mode, so the first switch away from the slider
												// creates them here; imageSh is cleared so sharing
												// no longer names a slide image.
												if (isSlide) {
													NotifyStatus("imageSh", "");
													mViewPager.setVisibility(View.INVISIBLE);
													mWebView.setVisibility(View.VISIBLE);
													mWebView.bringToFront();
													isMenuClick = true;
													mWebViewClient = new myWebViewClient();
													mWebView.setWebViewClient(mWebViewClient);
													mWebChromeClient = new myWebChromeClient();
													mWebView.setWebChromeClient(mWebChromeClient);
												}

												String sitelink = cursorx.getString(cursorx.getColumnIndex("item_details"));
												cursorx.close();
												mWebView.loadUrl(sitelink);

												mWebView.loadUrl(sitelink);
												drawer.closeDrawer(GravityCompat.START);		
												return true;
								}
											});
								i++;
								} 
										while (cursor.moveToNext());
						// Closed once the listeners are in place; they read cursorx at click time,
						// not this cursor.
						cursor.close();

						 navigationView.setNavigationItemSelectedListener(this);

					getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
			
					customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
			
					// adres is null if the extra is missing, while siteadi defaults to an empty
					// string.
					final String adres = veriler.getString("adres");
					siteadi = veriler.getString("siteadi", "");
					textdegistir(siteadi);
					SharedPreferences mSharedPrefs = getSharedPreferences("xmlFile", Context.MODE_PRIVATE);


					SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit();
						mPrefsEditor.putString("siteadi", siteadi);
						// Seeding adresSh with the start address gives refresh and share a value
						// before any page has started loading.
						mPrefsEditor.putString("adresSh", adres);
						mPrefsEditor.apply();
					getSupportActionBar().setTitle(siteadi);
					getSupportActionBar().setSubtitle("");
					 try {
					 progressbar1.bringToFront();
					 } catch (NullPointerException e) {
						 e.printStackTrace();
					 }

					// Page mode: attach clients, route AdvancedWebView callbacks here, enable
					// zoom, wide viewport, geolocation and file access, then load the start
					// address.
					if (!isSlide) {
						mWebViewClient = new myWebViewClient();
						mWebView.setWebViewClient(mWebViewClient);

						mWebChromeClient = new myWebChromeClient();
						mWebView.setWebChromeClient(mWebChromeClient);

						mWebView.setListener(this, this);

						mWebView.getSettings().setBuiltInZoomControls(true);
						mWebView.getSettings().setUseWideViewPort(true);
						mWebView.loadUrl(adres);
						mWebView.setGeolocationEnabled(true);
						mWebView.getSettings().setAllowFileAccess(true);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							try {

								mWebView.getSettings().setBuiltInZoomControls(true);
								// Keeps pinch zoom but hides the on-screen zoom buttons.
								mWebView.getSettings().setDisplayZoomControls(false);
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
						}


					}

					// Loads the banner ad with a default request.
					AdView mAdView = (AdView) findViewById(R.id.reklam);
					AdRequest adRequest = new AdRequest.Builder()

							.build();
					mAdView.loadAd(adRequest);
			


				mSwipeRefreshLayout = (CustomSwipeRefreshLayout)findViewById(R.id.swipelayout);	
				// A pull plays a short sound, releasing its player on completion, reloads the last
				// address stored in adresSh, and ends the refresh animation right away instead of
				// waiting for the page.
				mSwipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {


						@Override
						public void onRefresh() {

							mTracker = analytics.newTracker("UA-00000000-0");
							mTracker.enableAdvertisingIdCollection(true);
							mTracker.send(new HitBuilders.EventBuilder()
									.setCategory("Refresh")
									.setAction("Refresh").build());

							MediaPlayer mPlayer = MediaPlayer.create(websayfa.this, R.raw.dewdrops);
							mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									mp.release();
								}
							});
							mPlayer.start();
							SharedPreferences mSharedPrefs = getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
							 link = mSharedPrefs.getString("adresSh", "");

							 mWebView.loadUrl(link);
	
							mSwipeRefreshLayout.refreshComplete();
						}
					});

			
					// This tracker is reused without being recreated by
					// myWebViewClient.onPageStarted, onOptionsItemSelected and setAnalytics.
					mTracker = analytics.newTracker("UA-00000000-0");
					mTracker.enableAdvertisingIdCollection(true);
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Websayfa")
							.setAction("Websayfa").build());
		
		}

		/**
		 * Names over 30 characters keep their first 27 plus "...", so a 35-character name shows as
		 * exactly 30 characters; 30 or fewer are shown whole. A null name throws.
		 */
		public void textdegistir(String siteadi){
			View header = navigationView.getHeaderView(0);             
			TextView text = (TextView) header.findViewById(R.id.menuName);
			if(siteadi.length()>30){
				String shortName = siteadi.substring(0, 27);
				text.setText(shortName + "...");
			}
			else{
				text.setText(siteadi);
			}
		}
		
		@Override
		@SuppressLint("NewApi")
		protected void onResume() {
			super.onResume();

			// Resume and pause are passed on to the web view so its page work follows the
			// activity's state.
			mWebView.onResume();
		}
		
		@Override
		@SuppressLint("NewApi")
		protected void onPause() {
			mWebView.onPause();
			super.onPause();
		}
		
		@Override
		protected void onDestroy() {
			// Lets the web view release its resources before the activity is destroyed.
			mWebView.onDestroy();
			super.onDestroy();
		}
		
		@Override
		protected void onPostCreate(Bundle savedInstanceState) {
		   super.onPostCreate(savedInstanceState);
	
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
		// Each activity result is also passed on to the web view.
		mWebView.onActivityResult(requestCode, resultCode, intent);
		}
		
		@Override
		public void onPageStarted(String url, Bitmap favicon) {
		}
			
		@Override
		public void onPageFinished(String url) {
		}
	
		@Override
		public void onPageError(int errorCode, String description, String failingUrl) {
		}

		@Override
		public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
		}
			
		@Override
		public void onExternalPageRequest(String url) {
		}


		 /**
		  * Assigned in onCreate; onProgressChanged looks the bar up again into a local of the same
		  * name.
		  */
		 ProgressBar progressbar1;
	
		/**
		 * Drives the load progress display, the geolocation prompt and fullscreen content for the
		 * activity's web view.
		 */
		class myWebChromeClient extends WebChromeClient {
			
			private View mVideoProgressView;
		    private Bitmap mDefaultVideoPoster;

		    @Override
			public void onProgressChanged(WebView view, int progress) {

		    	// The name is read from preferences so a drawer click's stored title replaces the
		    	// one from the intent; at 45 percent the title reads "%45 " followed by the name.
		    	SharedPreferences mSharedPrefs = getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
		    	siteadi = mSharedPrefs.getString("siteadi", "");
		    	textdegistir(siteadi);
				getSupportActionBar().setTitle("%" + progress + " " + siteadi);
				ProgressBar progressbar1 = (ProgressBar)findViewById(R.id.progressBar1);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					View contentView = websayfa.this.getWindow().getDecorView().findViewById(android.R.id.content);
					// Places the bar 19 pixels above the top of the content view.
					progressbar1.setY(contentView.getY() - 19);
				}
				progressbar1.setProgress(progress);
				progressbar1.setVisibility(View.VISIBLE);
				// Window progress runs from 0 to 10000, so multiplying by 100 maps 0–100 onto that
				// range.
				setProgress(progress * 100);

				// At 100 the plain name returns to the title and the bar is hidden.
				if (progress == 100) {
					getSupportActionBar().setTitle(siteadi);
					progressbar1.setVisibility(View.GONE);
				}
		    }
		    
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    	
		    }

			@Override
			public void onShowCustomView(View paramView, int paramInt,
					CustomViewCallback paramCustomViewCallback) {
				
				// The variant with a requested orientation is routed to the two-argument handler
				// so both share one path.
				onShowCustomView(paramView, paramCustomViewCallback);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				
				// OK grants the origin's request; Cancel and dismissing the dialog deny it.
				// Passing false for retain means the answer is not remembered.
				new AlertDialog.Builder(websayfa.this)
						.setMessage(origin + " möchte Ihren Standort verwenden.")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								callback.invoke(origin, false, false);
							}
						})
						.show();
			}

			// Shows fullscreen content (e.g. video) in place of the web view
			@Override
			public void onShowCustomView(View view,
					CustomViewCallback callback) {

				// While one view is already shown, a new one is refused by reporting it hidden at
				// once.
				if (mCustomView != null) {
	                callback.onCustomViewHidden();
	                return;
	            }
								
	            mCustomView = view;
                // Fullscreen mode: the window goes fullscreen, the action bar and web view are
                // hidden, and the view goes into the container; the callback is kept for
                // onHideCustomView.
                getWindow().addFlags(
                		WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getSupportActionBar().hide();
				
	            mWebView.setVisibility(View.GONE);
	            customViewContainer.setVisibility(View.VISIBLE);
	            customViewContainer.addView(view);     
	            customViewCallback = callback;
				
			}

			@Override
			public View getVideoLoadingProgressView() {
			       // Inflated on first request and reused afterwards.
			       if (mVideoProgressView == null) {
			           LayoutInflater inflater = LayoutInflater.from(websayfa.this);
			           mVideoProgressView = inflater.inflate(R.layout.video_progress, null);
			       }
			       return mVideoProgressView;
			   }

			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
				// Does nothing when no view is shown; otherwise restores the window, action bar
				// and web view, detaches the view, tells the web view through the saved callback,
				// and clears mCustomView so a later view can be shown.
				if (mCustomView != null) {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getSupportActionBar().show();
					mWebView.setVisibility(View.VISIBLE);
					customViewContainer.setVisibility(View.GONE);
					mCustomView.setVisibility(View.GONE);
					customViewContainer.removeView(mCustomView);
					customViewCallback.onCustomViewHidden();
					mCustomView = null;
				}
			}
		}

		public boolean inCustomView() {
	        return (mCustomView != null);
	    }
		
		public void hideCustomView() {
			// Called only when inCustomView() is true, which means this chrome client showed the
			// view, so mWebChromeClient is set.
			mWebChromeClient.onHideCustomView();
	    }

		class myWebViewClient extends WebViewClient  {
			
			/**
			 * Logs each navigated URL and stores it under adresSh with commit, so refresh and
			 * share use the newest page; the title read here can still be the previous page's and
			 * is replaced in onPageFinished.
			 */
			@Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

				SharedPreferences mSharedPrefs = getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit();
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("Neresi")
						.setAction(url).build());
                mPrefsEditor.putString("adresSh",url);
                mPrefsEditor.putString("baslikSh",view.getTitle());
                mPrefsEditor.commit();
                
                super.onPageStarted(view, url, favicon);

            }

			 @Override
             public void onPageFinished(WebView view, String url) {

                  SharedPreferences mSharedPrefs = getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
                  SharedPreferences.Editor mPrefsEditor = mSharedPrefs.edit ();
                  mPrefsEditor.putString("baslikSh",view.getTitle());
                  mPrefsEditor.commit();
				  // The finished page's title becomes the action bar subtitle and is stored for
				  // sharing.
				  getSupportActionBar().setSubtitle(view.getTitle());
                  super.onPageFinished(view, url);

             }
			 @Override
             public void onLoadResource(WebView view, String url) {
                  
				  super.onLoadResource(view, url);
             }
												
			 @Override
             public boolean shouldOverrideUrlLoading(WebView view, String url) {

                  // Defers to WebViewClient, so navigation stays inside this web view.
                  return super.shouldOverrideUrlLoading(view, url);

             }

		}

		/**
		 * FLAG_ACTIVITY_CLEAR_TOP brings an existing CursorDSLV forward and clears activities
		 * above it; finish ends this screen.
		 */
		public void mainPageStart(){
			Intent i = new Intent(this, CursorDSLV.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}



		@Override
		public boolean onNavigationItemSelected(MenuItem item) {
			// Returns false; drawer clicks are consumed by the item listeners set up in onCreate.
			return false; 
			}

		@Override 
		public boolean onKeyDown(int	keyCode,
		KeyEvent	event){
			// Back is handled in order: close an open drawer, leave fullscreen content, go back in
			// web history, then either reopen CursorDSLV or call onBackPressed depending on
			// geriDon. Below Honeycomb the drawer check is skipped. Other keys get the default
			// handling.
			boolean handled = true;
			if ((keyCode == KeyEvent.KEYCODE_BACK))
			{

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					if (drawer.isDrawerOpen(GravityCompat.START)) {
						drawer.closeDrawer(GravityCompat.START);
						}
					else{
					if (inCustomView()) {
						hideCustomView();
					}
					else{
						if (mCustomView == null && mWebView.canGoBack()) {
							mWebView.goBack();
						}
						else{
							if(geriDon==false){
								mainPageStart();	
	}
							else{
								onBackPressed();
								}
						}
					}	
				}			
		}
				else{
					{		
						if (inCustomView()) {
							hideCustomView();
						}
						else{
							if (mCustomView == null && mWebView.canGoBack()) {
								mWebView.goBack();
							}
							else{
								if(geriDon==false)
									{
									mainPageStart();	
								}
								else{
									onBackPressed();
								}
							}
						}
					}	
						}
					
					}
			else{
				handled = super.onKeyDown(keyCode, event);
				}
				return handled;
				}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.websayfaicon, menu);
			return true;
		}   
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {

				    // The home item logs an event and returns to CursorDSLV the same way
				    // mainPageStart does.
				    if ( item.getItemId() == R.id.back ) {
					    mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("Home")
						.setAction("Home").build());
					   Intent i = new Intent(getApplicationContext(), CursorDSLV.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
			    }

					if ( item.getItemId() == R.id.share ) {

							// Shares the last stored address as text with the stored title as
							// subject, through a bottom sheet titled "Teilen".
							SharedPreferences mSharedPrefs = getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
						    String adres = mSharedPrefs.getString("adresSh", "");
						    String baslik = mSharedPrefs.getString("baslikSh", "");
							mTracker.send(new HitBuilders.EventBuilder()
								.setCategory("Share")
								.setAction(adres).build());
						    Intent sendIntent = new Intent(Intent.ACTION_SEND);
						    sendIntent.setType("text/plain");
						    sendIntent.putExtra(Intent.EXTRA_SUBJECT, baslik);
						    sendIntent.putExtra(Intent.EXTRA_TEXT, adres);
							BottomSheetHelper.shareAction(this, sendIntent).title("Teilen").show();

			    }

					// Both items fall through to the superclass, whose result is returned.
					return super.onOptionsItemSelected(item);
		}


		/**
		 * Writes asynchronously with apply, unlike the web client's page-event writes, which use
		 * commit.
		 */
		private void NotifyStatus(final String status, final String value) {
			SharedPreferences PrefStatus = getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
			SharedPreferences.Editor mPrefsEditor = PrefStatus.edit();
			mPrefsEditor.putString(status, value);
			mPrefsEditor.apply();
		}



		private void NotifyStatus(final String status, final Boolean value) {
			SharedPreferences PrefStatus = getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
			SharedPreferences.Editor mPrefsEditor = PrefStatus.edit();
			mPrefsEditor.putBoolean(status, value);
			mPrefsEditor.apply();
		}

		/**
		 * Relies on mTracker having been created in onCreate before any slide change calls this.
		 */
		public void setAnalytics(String category, String action){
			mTracker.enableAdvertisingIdCollection(true);
			mTracker.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction(action).build());
		}

		}
