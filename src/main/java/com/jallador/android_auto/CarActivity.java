/*
 * Runs the car-screen session. It builds the map, ETA, report, search, preview, routes and speed
 * widgets, wires them to the native engine and the autocomplete controller, and tears them down
 * again. Native callbacks such as navigation updates, alerters and loading requests are mostly
 * posted onto a view's queue before they touch widgets. Which panel is on top is tracked through
 * activeOverlay, reportMenuOpen and each widget's visibility, and b walks these in order to close
 * the topmost one. onCreate builds the views before onNativeReady fills the report pages,
 * listeners and map skin; onDestroy undoes that work and schedules a delayed native shutdown that
 * a new session can cancel.
 */
package com.jallador.android_auto;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Shader;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.auto.sdk.g;
import com.google.android.apps.auto.sdk.ui.FloatingActionButton;
import com.google.android.gms.common.h;
import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.CrashReporter;
import com.jallador.NativeManager;
import com.jallador.NativeSoundManager;
import com.jallador.NavBarManager;
import com.jallador.PlayServicesInit;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.android_auto.address_preview.WazePreviewWidget;
import com.jallador.android_auto.traffic.AccidentReportAdapter;
import com.jallador.android_auto.traffic.CameraReportAdapter;
import com.jallador.android_auto.traffic.HazardReportAdapter;
import com.jallador.android_auto.traffic.MapProblemAdapter;
import com.jallador.android_auto.traffic.NavAdapter;
import com.jallador.android_auto.traffic.PoliceReportAdapter;
import com.jallador.android_auto.traffic.TrafficLevels;
import com.jallador.ifs.async.AppStartedCallback;
import com.jallador.ui.UiPopupManager;
import com.jallador.map.MapView;
import com.jallador.map.MapViewWrapper;
import com.jallador.map.NativeCanvasRenderer;
import com.jallador.navbar.NavBar;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.reports.ReportsManager;
import com.jallador.rtalerts.RTAlertsAlertData;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.social.login.FacebookLoginManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DeepLinkHandler;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.TextHelper;
import com.jallador.view.map.SpeedometerView;
import com.jallador.view.map.ZoomControls;

import java.util.Locale;

public class CarActivity extends com.google.android.apps.auto.sdk.a_2 implements
		NavBarManager.NavigationUpdateListener, WazeCarEtaOptionsWidget.EtaOptionsListener,
		WazeCarEtaWidget.EtaWidgetListener, WazeCarReportMenuWidget.ReportMenuListener,
		WazeCarSearchResultsWidget.Listener, WazeCarSoundWidget.Callback, WazeRoutesWidget.RoutesListener,
		WazePreviewWidget.PreviewWidgetListener, DeepLinkHandler.DeepLinkListener {
	/**
	 * Built while the activity is constructed. initNativeManager registers it with the native
	 * manager for login-done and navigation-state messages.
	 */
	private UpdateHandler updateHandler = new UpdateHandler();

	/** The car screen's handler, on which the car's navigation adapter posts. */
	public Handler i() {
		return updateHandler;
	}

	/**
	 * Connected in onCreate and told about navigation start and end by onNavigatingChanged.
	 * onDestroy cancels its notification and disconnects it.
	 */
	private AndroidAutoNotifier stateManager;

	private class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// handleLoginDone returns false, so every message, login-done included, also reaches
			// the base Handler.
			if (handleLoginDone(msg)) {
				return;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Static, so it is shared across activity instances. onCreate sets it true and onDestroy sets
	 * it false. The shutdown checks it only when it finally runs, so a session that starts during
	 * the delay stops the shutdown.
	 */
	private static boolean isActive;
	/**
	 * onDestroy posts this with a delay of 2000. It then posts a second runnable, and isActive is
	 * tested inside that inner runnable, as late as possible.
	 */
	private static Runnable shutdownTask = new Runnable() {
		@Override
		public void run() {
			Log.i("AndroidAuto", "Posting shutdown on native thread");
			NativeManager.Post(new Runnable() {
				@Override
				public void run() {
					if (isActive) {
						Log.i("AndroidAuto", "Shutdown aborted.");
						return;
					}
					Log.i("AndroidAuto", "Shutting down now!");
					NativeManager.getInstance().ShutDown();
					// The main activity can be null here, so it is finished only when one is
					// registered.
					if (AppService.getMainActivity() != null) {
						AppService.getMainActivity().finish();
					}
					UiPopupManager.onShutdown();
				}
			});
		}
	};

	/**
	 * Turns off speaker routing for native sounds. onCreate runs it at once if the native app has
	 * already started, and otherwise registers it for the started event.
	 */
	final AppStartedCallback appStartedCallback = new AppStartedCallback() {
		@Override
		public void execute() {
			NativeSoundManager.getInstance().routeSoundToSpeaker(false);
		}
	};

	@Override
	public void onCreate(Bundle bundle) {
		AppService.onCarStarting();
		if (NativeManager.IsAppStarted()) {
			appStartedCallback.run();
		} else {
			NativeManager.registerOnAppStartedEvent(appStartedCallback);
		}
		super.onCreate(bundle);
		c_(512);
		// Setting this back to true makes any shutdown still pending from an earlier session's
		// onDestroy abort.
		isActive = true;
		AppService.setCarActivity(this);
		DisplayUtils.setResources(getResources());
		stateManager = new AndroidAutoNotifier(getBaseContext());
		stateManager.connect();
		// Views must exist before the adapter and controller are built, because their listeners
		// use searchResults, loadingIndicator and previewWidget.
		initViews();

		navAdapter = new NavAdapter();
		navAdapter.setListener(new NavAdapter.NavListener() {
			@Override
			public void onAddressSelected(String address) {
				searchResults.startSearch(address);
			}

			@Override
			public void onGasSelected() {
				searchResults.startCategoricalSearch("GAS_STATION");
			}

			@Override
			public void onShown() {
				// When the adapter is shown, the report menu is closed first and the renderer is
				// then told an overlay is up.
				Log.i("AndroidAuto", "About to close report menu");
				closeReportMenu();
				NativeCanvasRenderer.OnMainCanvasOverlayShown();
			}
		});
		controller = new AutoCompleteController(c().d(), navAdapter, new AutoCompleteController.AutoCompleteListener() {
			@Override
			public void onTextPicked(final String term) {
				// When search is unavailable, no search runs. A message is shown instead, and
				// onSearchStarted still clears the screen as it would for a real search.
				if (!AppService.isSearchAvailable()) {
					searchResults.showMessage(DisplayStrings.displayString(1749));
					onSearchStarted(term);
				} else {
					searchResults.startSearch(term);
				}
			}

			@Override
			public void onAddressPicked(final AddressItem item, String query) {
				// A null item means the query found nothing. The loading indicator is dropped and
				// display string 4239 is formatted with the query and spoken.
				if (item == null) {
					loadingIndicator.hide();
					String msg = String.format(Locale.US, DisplayStrings.displayString(4239), query);
					NativeSoundManager.getInstance().playTtsMessage(msg);
					return;
				}

				// navigateToQuery sets navigateOnSelect: confidence 2 makes a pick start driving
				// at once, and other values open the preview. Navigation is stopped on the native
				// queue before the new destination is navigated to.
				if (navigateOnSelect) {
					String toStreet = TextHelper.firstNonEmpty(item.getTitle(),
							item.getAddress(),
							item.getSecondaryTitle(), "destination");
					NativeSoundManager.getInstance().playTtsMessage(
							String.format(Locale.US, DisplayStrings.displayString(4236), toStreet));
					NativeManager.Post(new Runnable() {
						@Override
						public void run() {
							NativeManager.getInstance().stopNavigationNTV();
							DriveToNativeManager.getInstance().navigate(item, null);
						}
					});
				} else {
					loadingIndicator.hide();
					previewWidget.setAddressItem(item);
					previewWidget.setForceNightMode(false);
					previewWidget.setIsFromSearch(false);
					previewWidget.show();
				}
			}

			@Override
			public void onEmpty() {
				loadingIndicator.post(new Runnable() {
					@Override
					public void run() {
						loadingIndicator.showLoading(DisplayStrings.displayString(4231));
					}
				});
			}
		});
		c().c().b();
		c().d().b();

		if (!FacebookLoginManager.getInstance().isInitialized()) {
			FacebookLoginManager.getInstance().initialize(getBaseContext());
		}

		// With no native instance yet, onNativeReady waits for the app-started event and is posted
		// to the map view's queue, and initNativeManager then starts the native side. Otherwise
		// the display is reset and onNativeReady runs at once.
		if (NativeManager.getInstance() == null) {
			NativeManager.registerOnAppStartedEvent(new NativeManager.AppStartedListener() {
				@Override
				public void onAppStarted() {
					Log.i("AndroidAuto", "on app started event");

					mapWrapper.post(new Runnable() {
						@Override
						public void run() {
							onNativeReady();
						}
					});
				}
			});
			initNativeManager();
		} else {
			NativeManager.getInstance().ResetDisplay();
			onNativeReady();
			NativeManager.getInstance().SetExternalDisplayNTV(4);
		}

		c().c().a(navAdapter);
		// The b override reattaches navAdapter, restores display string 668 unless search results
		// are showing, and tells the renderer the overlay is hidden.
		c().b().a(new com.google.android.apps.auto.sdk.e() {
			@Override
			public void b() {
				super.b();

				CarActivity.this.c().c().a(navAdapter);
				if (searchResults.getVisibility() != View.VISIBLE) {
					CarActivity.this.c().a().a(DisplayStrings.displayString(668));
				}

				NativeCanvasRenderer.OnMainCanvasOverlayHidden();
			}
		});
	}

	private void initViews() {
		b_(R.layout.car_activity_layout);
		mapWrapper = (MapViewWrapper) b(R.id.carMapView);
		etaWidget = (WazeCarEtaWidget) b(R.id.etaWidget);
		soundWidget = (WazeCarSoundWidget) b(R.id.soundWidget);
		etaOptionsWidget = (WazeCarEtaOptionsWidget) b(R.id.etaOptionsWidget);
		routesWidget = (WazeRoutesWidget) b(R.id.routesWidget);
		reportButton = (FloatingActionButton) b(R.id.btnReport);
		reportMenu = (WazeCarReportMenuWidget) b(R.id.reportMenu);
		reportDetailsWidget = (WazeCarReportDetailsWidget) b(R.id.reportDetailsStandaloneWidget);
		termsWidget = (TermsOfUsePromptWidget) b(R.id.termsWidget);
		centerOnMeButton = (ImageView) b(R.id.btnCenterOnMe);
		searchResults = (WazeCarSearchResultsWidget) b(R.id.searchResults);
		previewWidget = (WazePreviewWidget) b(R.id.previewWidget);
		zoomControls = (ZoomControls) b(R.id.zoomControls);
		loadingIndicator = (WazeCarLoadingIndicator) b(R.id.loadingWidget);
		dangerousAreaPopup = (WazeCarDangerousAreaConfirmPopup) b(R.id.dangerousAreaPopup);
		rightButtonsContainer = (LinearLayout) b(R.id.rightButtonsContainer);
		speedometer = (SpeedometerView) b(R.id.speedometerView);
		zoomSpeedContainer = (FrameLayout) b(R.id.zoomSpeedContainer);
		// Each speed change re-runs the choice between zoom controls and speedometer.
		speedometer.setListener(new SpeedometerView.Listener() {
			@Override
			public void onSpeedChanged() {
				Log.i("AndroidAuto", "onSpeedChanged: " + speedometer.getLastSpeed());
				updateZoomForSpeed();
			}
		});
		speedometer.setSpeedometerBackground(R.drawable.car_speedometer_bg);

		// RippleDrawable needs Lollipop, so older versions keep the layout's backgrounds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			reportButton.setBackground(new RippleDrawable(
					ColorStateList.valueOf(getResources().getColor(R.color.CarRotaryHighlightReportFab)),
					getResources().getDrawable(R.drawable.car_report_icon), null));
			centerOnMeButton.setBackground(new RippleDrawable(
					ColorStateList.valueOf(getResources().getColor(R.color.CarRotaryHighlightLight)), null, null));
		}


		mapWrapper.setHandleKeys(false);

		// The report button stays invisible and the zoom controls stay gone until onNativeReady
		// shows them, after report items and input mode are set up.
		reportButton.setVisibility(View.INVISIBLE);
		zoomControls.setVisibility(View.GONE);

		activeOverlay = null;

		topGradientView = b(R.id.imgTopGradient);

		dismissView = b(R.id.dismissView);
		// A touch closes one thing, checked in this order: the standalone report details, then the
		// ETA widget's report details, then all native popups. The preview closes as well whenever
		// it is visible. Returning true consumes the touch.
		dismissView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				Log.i("AndroidAuto", "Dismiss view on touch!");
				if (reportDetailsWidget.getVisibility() == View.VISIBLE) {
					reportDetailsWidget.hide();
				} else if (etaWidget.isReportDetailsVisible()) {
					etaWidget.collapseReportDetails();
				} else {
					NativeManager.getInstance().CloseAllPopups(1);
				}
				if (previewWidget.getVisibility() == View.VISIBLE) {
					previewWidget.hide();
				}
				return true;
			}
		});

		centerOnMeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NativeManager.getInstance().CenterOnMeTap();
			}
		});

		etaOptionsWidget.setListener(this);
		soundWidget.setListener(this);
		etaWidget.setListener(this);
		routesWidget.setListener(this);
		reportMenu.setListener(this);
		searchResults.setListener(this);
		previewWidget.setListener(this);

		// Dismissing the popup refreshes results, hides loading and stops navigation on the native
		// queue. Accepting shows the loading message and leaves navigation to the confirmed
		// action.
		dangerousAreaPopup.setListener(new WazeCarDangerousAreaConfirmPopup.ConfirmListener() {
			@Override
			public void onDismiss() {
				controller.refresh();
				loadingIndicator.hide();
				NativeManager.Post(new Runnable() {
					@Override
					public void run() {
						NativeManager.getInstance().stopNavigationNTV();
					}
				});
			}

			@Override
			public void onResult(boolean accept) {
				if (accept) {
					loadingIndicator.showLoading(DisplayStrings.displayString(4231));
				}
			}
		});

		reportDetailsWidget.setIsNestedMode(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The outline width shrinks by the right container's translation. For example, a width
			// of 500 px with the container shifted 200 px gives a rounded outline 300 px wide.
			etaOptionsWidget.setOutlineProvider(new ViewOutlineProvider() {
				@TargetApi(Build.VERSION_CODES.LOLLIPOP)
				@Override
				public void getOutline(View view, Outline outline) {
					float radius = DisplayUtils.getDimension(R.dimen.car_widget_corner_radius);
					outline.setRoundRect(0, 0,
							(int) (DisplayUtils.getDimension(R.dimen.car_eta_options_widget_width) -
									etaOptionsWidget.getRightContainerTranslation()),
							view.getMeasuredHeight(),
							radius);
				}
			});
			soundWidget.setOutlineProvider(new ViewOutlineProvider() {
				@TargetApi(Build.VERSION_CODES.LOLLIPOP)
				@Override
				public void getOutline(View view, Outline outline) {
					float radius = DisplayUtils.getDimension(R.dimen.car_widget_corner_radius);
					outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), radius);
				}
			});
			applyTopGradient();
		}

		// The reportMenuOpen guard makes a tap while the menu is open do nothing. closeReportMenu
		// clears the flag and unlocks the buttons.
		reportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!reportMenuOpen) {
					reportMenu.show();
					lockRightButtons();
					c().c().b();
					c().a().a(2);
					controller.hideResults();
					NativeManager.getInstance().savePoiPosition(false);
					reportMenuOpen = true;
				}
			}
		});
		// If the package lookup fails, the error is only printed and the label keeps its layout
		// text.
		try {
			((TextView) b(R.id.lblVersionName))
					.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The test buttons run searches for "#test#" plus a number, for example "#test#4".
		b(R.id.btnTest1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTestSearch(4);
			}
		});
		b(R.id.btnTest2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTestSearch(5);
			}
		});
		b(R.id.btnTest3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTestSearch(9);
			}
		});
		b(R.id.btnTest4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTestSearch(15);
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void applyTopGradient() {
		// The first quarter of the height is solid start color, which then blends to the end color
		// at the bottom. For height 200, rows 0 to 50 are solid and 50 to 200 blend. The factory
		// is called again on resize, so the gradient follows the view's height.
		ShapeDrawable.ShaderFactory factory = new ShapeDrawable.ShaderFactory() {
			@Override
			public Shader resize(int width, int height) {

				int startColor = getResources().getColor(R.color.CarTopGradientStart);
				int endColor = getResources().getColor(R.color.CarTopGradientEnd);
				int[] gradientColors = new int[]{startColor, startColor, endColor};
				float[] positions = {0, .25f, 1f};
				return new LinearGradient(0, 0, 0, height, gradientColors, positions, Shader.TileMode.CLAMP);
			}
		};

		ShapeDrawable drawable = new ShapeDrawable(new RectShape());
		drawable.setShaderFactory(factory);
		topGradientView.setBackground(drawable);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Resources are updated first, so applyMapSkin and each applyTheme read values for the new
		// configuration, such as CarIsNightMode.
		getResources().updateConfiguration(newConfig, null);
		applyMapSkin();
		applyTopGradient();

		etaWidget.applyTheme();
		etaOptionsWidget.applyTheme();
		loadingIndicator.applyBackground();
		reportDetailsWidget.applyTheme();
		searchResults.applyTheme();
		soundWidget.applyTheme();
		routesWidget.applyTheme();
		previewWidget.applyTheme();
		dangerousAreaPopup.applyColors();
	}

	private void startTestSearch(int i) {
		DriveToNativeManager.getInstance().search(null, null, "", "#test#" + i, true, null);
	}

	/**
	 * Only records the overlay; it neither shows nor hides the view.
	 */
	private void setActiveOverlay(View overlay) {
		activeOverlay = overlay;
	}

	private AutoCompleteController controller;
	private MapViewWrapper mapWrapper;
	private ZoomControls zoomControls;
	private WazeCarSearchResultsWidget searchResults;
	private WazePreviewWidget previewWidget;
	private WazeCarLoadingIndicator loadingIndicator;
	private FloatingActionButton reportButton;
	private FrameLayout zoomSpeedContainer;
	private ImageView centerOnMeButton;
	/**
	 * True while the speedometer, rather than the zoom controls, is the view on show in
	 * zoomSpeedContainer.
	 */
	private boolean speedometerShown;
	private SpeedometerView speedometer;
	/**
	 * Set by setZoomFromTap. While true, updateZoomForSpeed brings the zoom controls back whatever
	 * the speed.
	 */
	private boolean zoomFromTap;
	/**
	 * Set only in navigateToQuery. It decides whether a picked result navigates at once or opens
	 * the preview.
	 */
	private boolean navigateOnSelect;
	private boolean touchscreenMode;
	/**
	 * The panel that onShown hides and onHidden brings back.
	 */
	private View activeOverlay;
	private LinearLayout rightButtonsContainer;
	/**
	 * True between the report button's tap and closeReportMenu.
	 */
	private boolean reportMenuOpen;
	private View topGradientView;
	private View dismissView;
	private WazeCarEtaOptionsWidget etaOptionsWidget;
	private WazeCarSoundWidget soundWidget;
	private WazeCarEtaWidget etaWidget;
	private WazeCarReportMenuWidget reportMenu;
	private WazeCarReportDetailsWidget reportDetailsWidget;
	private NavAdapter navAdapter;
	private TermsOfUsePromptWidget termsWidget;
	private WazeCarDangerousAreaConfirmPopup dangerousAreaPopup;
	private WazeRoutesWidget routesWidget;
	/**
	 * Filled in onNativeReady. showWidgetPage indexes it, so its entries are null until then.
	 */
	private g[] menuPages = new g[6];
	/**
	 * Set by setSearchAddress and read by navigateToDestination when its native runnable runs.
	 */
	private AddressItem pendingDestination;

	public MapView getMapView() {
		return mapWrapper.getMapView();
	}

	public void showTermsPrompt() {
		// termsShown is set at once. The widget appears later on its own queue and fades from
		// alpha 0 to 1.
		termsShown = true;
		termsWidget.post(new Runnable() {
			@Override
			public void run() {
				controller.hideResults();
				c().c().b();
				termsWidget.setVisibility(View.VISIBLE);
				termsWidget.setAlpha(0f);
				ViewAnimations.defaultAnimate(termsWidget).alpha(1);
			}
		});
	}

	public void showConfirmPopup(final Runnable action, final boolean isCritical, final String text) {
		// Posted to the popup's queue, so this call returns before the popup appears. Search
		// results are hidden just before it shows.
		dangerousAreaPopup.post(new Runnable() {
			@Override
			public void run() {
				controller.hideResults();
				dangerousAreaPopup.show(action, isCritical, text);
			}
		});
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Log.i("AndroidAuto", "onNewIntent: " + intent);
		// Null intents are ignored.
		if (intent != null) {
			DeepLinkHandler.handleAssistantDeepLink(intent);
		}
	}

	private boolean resumed;
	private boolean mapReady;
	/**
	 * Set only by onNavigationActiveChanged. It is kept apart from navigating, which
	 * onNavigatingChanged sets.
	 */
	private boolean navigationActive;
	private boolean isConfigEnabled;
	private boolean termsShown;
	/**
	 * Saved in onNativeReady so that onDestroy can put the earlier listener back.
	 */
	private NativeManager.CenteredOnMeListener previousCenteredOnMeListener;

	private void applyMapSkin() {
		// Set Map Skin
		final String skinName = ConfigManager.getInstance().getConfigValueString(239);
		// Read from resources, so it follows the car's current configuration.
		nightMode = getResources().getBoolean(R.bool.CarIsNightMode);
		final String nightSkin = nightMode ? "night" : "day";
		// Entry 650 holds "X" while nothing is saved. The first call copies the current value of
		// entry 239 into it. Later calls, such as those from onConfigurationChanged, find it
		// filled and keep the pre-session value.
		if (ConfigManager.getInstance().getConfigValueString(650).equalsIgnoreCase("X")) {
			ConfigManager.getInstance().setConfigValueString(650, skinName);
		}
		// Entry 239 is then overwritten with "night" or "day" to match nightMode.
		ConfigManager.getInstance().setConfigValueString(239, nightSkin);
		ConfigManager.getInstance().setMapSkin(nightSkin, skinName);
	}

	public void onNativeReady() {
		etaWidget.setAndThenLabel();
		soundWidget.setLabels();
		etaOptionsWidget.updateLabels();
		soundWidget.updateActiveButton();

		reportMenu.bindItems();
		controller.showSearching();
		termsWidget.setPromptText();
		routesWidget.setDefaultLabels();
		dangerousAreaPopup.applyStrings();

		// The report button becomes visible only now, after reportMenu.bindItems has run.
		reportButton.setVisibility(View.VISIBLE);

		if (h.a(getBaseContext()) == 0) {
			PlayServicesInit.init();
		}

		AppService.setCarActivity(CarActivity.this);
		c().c().a();
		c().d().a();
		isConfigEnabled = ConfigManager.getInstance().getConfigValueBool(347);
		NativeManager.getInstance().SetActiveActivityName(getClass().toString());
		applyMapSkin();
		NativeManager.getInstance().getNavBarManager().addNavigationUpdateListener(this);
		DeepLinkHandler.setListener(this);

		ReportsManager.init();
		// These indexes match the showWidgetPage callers: 0 accident, 1 police, 2 traffic, 3
		// camera, 4 hazard, 5 map problem.
		menuPages[0] = new AccidentReportAdapter();
		menuPages[1] = new PoliceReportAdapter();
		menuPages[2] = new TrafficLevels();
		menuPages[3] = new CameraReportAdapter();
		menuPages[4] = new HazardReportAdapter();
		menuPages[5] = new MapProblemAdapter();

		c().a().a(DisplayStrings.displayString(668));
		c().a().a();

		// The nav bar state is replayed to this listener only when native navigation is already
		// running.
		if (NativeManager.getInstance().isNavigatingNTV()) {
			NativeManager.getInstance().getNavBarManager().restoreForListener(this);
		}
		previousCenteredOnMeListener = NativeManager.getInstance().getCenteredOnMeListener();
		// Changes are posted to the button's queue. The button is gone while the map is centered
		// and visible otherwise.
		NativeManager.getInstance().setCenteredOnMeListener(new NativeManager.CenteredOnMeListener() {
			@Override
			public void onCenteredOnMeChanged(final boolean centered) {
				centerOnMeButton.post(new Runnable() {
					@Override
					public void run() {
						centerOnMeButton.setVisibility(centered ? View.GONE : View.VISIBLE);
					}
				});
			}
		});
		// Also reads the current state once, so the button is right before any change is reported.
		centerOnMeButton.post(new Runnable() {
			@Override
			public void run() {
				boolean isCentered = NativeManager.getInstance().isCenteredOnMe();
				centerOnMeButton.setVisibility(isCentered ? View.GONE : View.VISIBLE);
			}
		});

		// Only a finger touchscreen counts as touch mode. Otherwise zoom and map input are locked
		// here, and unlockRightButtons later leaves the map locked.
		this.touchscreenMode = getResources().getConfiguration().touchscreen == Configuration.TOUCHSCREEN_FINGER;
		AnalyticsEvent.create("ANDROID_AUTO_TOUCHSCREEN").addParam("VAUE", touchscreenMode ? "TRUE" : "FALSE").send();
		ConfigManager.getInstance().setConfigValueBool(648, touchscreenMode);
		if (!touchscreenMode) {
			zoomControls.lockInput();
			mapWrapper.lockInput();
		}
		zoomControls.setVisibility(View.VISIBLE);

		// If logged in, the deep link is handled now. Otherwise handleLoginDone handles it once
		// login finishes, and if the map is still not ready after 10000 ms the loading text
		// becomes an error message.
		if (DeepLinkHandler.canHandleAssistantDeepLink(a())) {
			if (NativeManager.getInstance().isLoggedIn()) {
				DeepLinkHandler.handleAssistantDeepLink(a());
			} else {
				loadingIndicator.showLoading(DisplayStrings.displayString(4232));
				loadingIndicator.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!mapReady) {
							loadingIndicator.showMessage(DisplayStrings.displayString(580));
						}
					}
				}, 10000);
			}
		}
	}

	public void onMapDarkChanged(final boolean nightMode) {
		Log.i("AndroidAuto", "onMapDarkChanged: " + nightMode);
		// Posted to dismissView's queue, so applyDarkMode changes views from that view's thread.
		dismissView.post(new Runnable() {
			@Override
			public void run() {
				applyDarkMode(nightMode);
			}
		});
	}

	public void setSearchAddress(final AddressItem item) {
		// The field is set at once. Only the loading message and the hiding of the routes widget
		// wait for the indicator's queue.
		pendingDestination = item;
		loadingIndicator.post(new Runnable() {
			@Override
			public void run() {
				loadingIndicator.showLoading(DisplayStrings.displayString(4231));
				if (routesWidget.getVisibility() == View.VISIBLE) {
					routesWidget.setVisibility(View.GONE);
				}
			}
		});
	}

	public void navigateToDestination() {
		// Does nothing when no destination was stored. The runnable reads the field when it runs,
		// so a later setSearchAddress can still change the target.
		if (pendingDestination != null) {
			NativeManager.Post(new Runnable() {
				@Override
				public void run() {
					NativeManager.getInstance().stopNavigationNTV();
					DriveToNativeManager.getInstance().navigate(pendingDestination, null);
				}
			});
		}
	}

	private void lockRightButtons() {
		mapWrapper.lockInput();
		rightButtonsContainer.setFocusable(false);
		rightButtonsContainer.setFocusableInTouchMode(false);
		rightButtonsContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	private void unlockRightButtons() {
		// Map input returns only in touchscreen mode, matching the lock set in onNativeReady.
		if (touchscreenMode) {
			mapWrapper.unlockInput();
		}
		rightButtonsContainer.setFocusable(true);
		rightButtonsContainer.setFocusableInTouchMode(true);
		rightButtonsContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	private boolean nightMode;
	private boolean navigating;

	private void applyDarkMode(boolean darkModeEnabled) {
		dismissView.setVisibility(darkModeEnabled ? View.VISIBLE : View.GONE);
		topGradientView.setVisibility(darkModeEnabled ? View.GONE : View.VISIBLE);
		// centerOnMeButton is hidden by alpha, not visibility, so the visibility set by the
		// centered-on-me listener is kept.
		centerOnMeButton.setAlpha(darkModeEnabled ? 0 : 1);
		reportButton.setVisibility(darkModeEnabled ? View.GONE : View.VISIBLE);
		zoomControls.setVisibility(darkModeEnabled ? View.GONE : View.VISIBLE);

		// An open ETA options panel is closed through onBackClicked before the dark overlay takes
		// over.
		if (darkModeEnabled && etaOptionsWidget.getVisibility() == View.VISIBLE) {
			onBackClicked();
		}
		if (darkModeEnabled) {
			controller.hideResults();
			c().c().b();
		} else {
			// Results are refreshed only when not navigating. The same rule is kept in
			// closeReportMenu, onDismissed and onHidden.
			if (!navigating) {
				controller.refresh();
			}
			c().c().a();
		}
		// Skipped while the resource night flag is set.
		if (!nightMode) {
			c().a().a(darkModeEnabled ? 2 : 0);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (AppService.hasActiveActivity()) {
			AppService.getActiveActivity().onCarResumed();
		}

		NativeManager.getInstance().onAppForeground();
		resumed = true;
		if (mapWrapper != null) {
			mapWrapper.onResume();
		}
		NativeCanvasRenderer.OnMainCanvasOverlayHidden();
	}

	@Override
	public void onPause() {
		Log.i("AndroidAuto", "onPause called");

		// Popups and the renderer are told about the pause before super.onPause runs.
		UiPopupManager.onCarPause();
		NativeCanvasRenderer.OnMainCanvasOverlayShown();
		super.onPause();
		resumed = false;
		if (mapWrapper != null) {
			mapWrapper.onPause();
		}
	}

	@Override
	public void onDestroy() {
		NativeSoundManager.getInstance().updateConfigItems();
		AppService.setCarActivity(null);
		DisplayUtils.setResources(null);
		NativeManager.getInstance().getNavBarManager().removeNavigationUpdateListener(this);
		NativeManager.getInstance().onAppBackground();
		stateManager.cancelNotification();
		stateManager.disconnect();

		// Restore the map skin saved before the car session started
		final String nativePreviousSkin = ConfigManager.getInstance().getConfigValueString(239);
		// Entry 650 is reset to "X", so the next session saves the skin afresh. If it held a saved
		// value, that value goes back into entry 239 and is applied with the session's value as
		// the other argument.
		final String javaPreviousSkin = ConfigManager.getInstance().getConfigValueString(650);
		ConfigManager.getInstance().setConfigValueString(650, "X");
		if (!javaPreviousSkin.equalsIgnoreCase("X")) {
			ConfigManager.getInstance().setConfigValueString(239, javaPreviousSkin);
			ConfigManager.getInstance().setMapSkin(javaPreviousSkin, nativePreviousSkin);
		}

		// Clearing isActive before posting the shutdown lets a new onCreate within the 2000 delay
		// set it true again, which makes the shutdown abort.
		isActive = false;
		NativeManager.Post(shutdownTask, 2000);
		NativeManager.getInstance().CloseAllPopups(1);
		// Puts back the listener that onNativeReady replaced.
		NativeManager.getInstance().setCenteredOnMeListener(previousCenteredOnMeListener);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void initNativeManager() {
		// The instance is checked again, so a native side that is already running is not started
		// twice.
		if (NativeManager.getInstance() == null) {
			NativeManager.Start();
			AppService.initContext(getBaseContext());
			NativeManager.getInstance().setUpdateHandler(NativeManager.UH_LOGIN_DONE, updateHandler);
			NativeManager.getInstance().setUpdateHandler(NativeManager.UH_NAVIGATION_STATE_CHANGED, updateHandler);
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
		}
	}

	private void closeReportMenu() {
		// Does nothing when the menu is closed. Results are refreshed only when not navigating,
		// and the right buttons are unlocked last.
		if (reportMenuOpen) {
			c().c().a();
			c().a().a(0);
			reportMenuOpen = false;
			reportMenu.hide();
			if (!navigating) {
				controller.refresh();
			}
			unlockRightButtons();
		}
	}

	public void updateEtaOptionsLabels(final String title, final String next, final boolean showEta) {
		etaOptionsWidget.post(new Runnable() {
			@Override
			public void run() {
				etaOptionsWidget.setTitleAndDetails(title, next, showEta);
			}
		});
	}

	/**
	 * margin must not be null. "left_margin" gives half the measured width of the options widget
	 * if visible, otherwise of the ETA widget; for example, 600 px gives 300. It gives 0 until the
	 * navigation widget is shown. Unknown keys give 0.
	 */
	public int getMarginFor(String margin) {
		int rv = 0;
		if (margin.equals("left_margin")) {
			if (etaWidget != null && etaOptionsWidget != null && navigationWidgetShown) {
				rv = etaOptionsWidget.getVisibility() == View.VISIBLE
						? (etaOptionsWidget.getMeasuredWidth() / 2) : (etaWidget.getMeasuredWidth() / 2);
			}
		} else if (margin.equals("left_preview_margin")) {
			// Twice the pixel size of 180 dp; at a density of 2, this gives 2 × 360 = 720.
			rv = 2 * DisplayUtils.dpToPx(180);
		} else if (margin.equals("bar_bottom_height_with_current_street")) {
			rv = DisplayUtils.dpToPx(40);
		}
		return rv;
	}

	private boolean handleLoginDone(Message msg) {
		// Unregistered after the first login-done, so the rest runs once. mapReady stops the 10000
		// ms error message, any deep-link intent is handled, and the speedometer starts.
		if (msg.what == NativeManager.UH_LOGIN_DONE) {
			NativeManager.getInstance().unsetUpdateHandler(NativeManager.UH_LOGIN_DONE, updateHandler);
			AnalyticsHelper.logSimpleEvent("MAP_SHOWN_AND_READY");
			NativeManager.Post(new Runnable() {
				@Override
				public void run() {
					NativeManager.getInstance().SetExternalDisplayNTV(4);
				}
			});
			Intent intent = a();
			mapReady = true;
			if (intent != null) {
				DeepLinkHandler.handleAssistantDeepLink(intent);
			}

			speedometer.start();
			Log.i("WazeCarActivity", "Map shown and ready");
		}
		// Returning false lets UpdateHandler pass the message on to the base Handler.
		return false;
	}

	@Override
	public void onOpenOptions() {
		// The same width is used by onBackClicked, which slides the ETA widget back from this
		// offset.
		int width = DisplayUtils.getDimension(R.dimen.car_eta_options_right_section_width);

		etaOptionsWidget.setVisibility(View.VISIBLE);
		etaOptionsWidget.setAlpha(0);
		reportButton.setVisibility(View.GONE);

		Animator.AnimatorListener listener = ViewAnimations.hideOnEnd(etaWidget);
		ViewAnimations.defaultAnimate(etaWidget).alpha(0).translationX(width).setListener(listener);

		ViewAnimations.defaultAnimate(etaOptionsWidget).alpha(1f).setListener(null);
		etaOptionsWidget.animateIn(300);

		setActiveOverlay(etaWidget);
	}

	private boolean navigationWidgetShown;

	@Override
	public void onNavigatingChanged(final boolean isNavigating) {
		// navigationWidgetShown makes only real transitions act. For example, isNavigating true
		// while the widget is already shown changes only the navigating flag and the widget's
		// navigating state.
		etaWidget.post(new Runnable() {
			@Override
			public void run() {
				navigating = isNavigating;
				etaWidget.setIsNavigating(navigating);
				if (!isNavigating && navigationWidgetShown) {
					ViewAnimations.defaultAnimate(etaWidget)
							.scaleX(.75f).scaleY(.75f).translationX(0).alpha(0)
							.setListener(ViewAnimations.hideOnEnd(etaWidget));
					navigationWidgetShown = false;
					setActiveOverlay(null);
					if (soundWidget.getVisibility() == View.VISIBLE) {
						soundWidget.setVisibility(View.GONE);
					}
					if (etaOptionsWidget.getVisibility() == View.VISIBLE) {
						etaOptionsWidget.setVisibility(View.GONE);
					}
					controller.refresh();
					stateManager.cancelNotification();
					stateManager.setNavigationActive(false);
				} else if (isNavigating && !navigationWidgetShown) {
					navigationWidgetShown = true;
					controller.hideResults();
					stateManager.setNavigationActive(true);
					loadingIndicator.hide();
					etaWidget.animateIn();
					setActiveOverlay(etaWidget);
				}
			}
		});
	}

	@Override
	public void onTimeLeftChanged(final String time, final String timeUnit, int etaColor) {
		// Empty times are dropped, unlike onDistanceLeftChanged, which passes every value through.
		if (!TextUtils.isEmpty(time)) {
			etaWidget.post(new Runnable() {
				@Override
				public void run() {
					etaWidget.setTimeRemaining(time, timeUnit);
					etaOptionsWidget.setTimeRemaining(time, timeUnit);
				}
			});
		}
	}

	@Override
	public void onEtaChanged(final String arrival) {
		if (!TextUtils.isEmpty(arrival)) {
			etaWidget.post(new Runnable() {
				@Override
				public void run() {
					etaWidget.setEta(arrival);
					etaOptionsWidget.setEta(arrival);
				}
			});
		}
	}

	@Override
	public void onDistanceLeftChanged(final String distance, final String distanceUnit, int distanceColor) {
		etaWidget.post(new Runnable() {
			@Override
			public void run() {
				etaWidget.setDistanceRemaining(distance, distanceUnit);
				etaOptionsWidget.setDistanceRemaining(distance, distanceUnit);
			}
		});
	}

	@Override
	public void onInstructionChanged(final int roadSignType) {
		etaWidget.post(new Runnable() {
			@Override
			public void run() {
				// Out-of-range sign types, such as -1, leave the current image in place.
				if (roadSignType >= 0 && roadSignType < NavBar.instructionImages.length) {
					etaWidget.setInstructionImage(NavBar.instructionImages[roadSignType]);
				}
			}
		});
	}

	@Override
	public void onStreetChanged(final String roadSignText) {
		etaWidget.post(new Runnable() {
			@Override
			public void run() {
				etaWidget.setStreetLabel(roadSignText);
			}
		});
	}

	@Override
	public void onNextInstructionChanged(final int icon) {
		etaWidget.post(new Runnable() {
			@Override
			public void run() {
				if (icon >= 0 && icon < NavBar.instructionImages.length) {
					etaWidget.setNextInstruction(NavBar.instructionImages[icon]);
				}
			}
		});
	}

	@Override
	public void onInstructionDistanceChanged(final String instruction, final String unit, int distType) {
		etaWidget.post(new Runnable() {
			@Override
			public void run() {
				// A null instruction leaves the label unchanged.
				if (instruction == null) {
					return;
				}
				etaWidget.setInstructionLabel(instruction + " " + unit);
			}
		});
	}

	@Override
	public void onRoundaboutExitChanged(final int exit) {
		etaWidget.post(new Runnable() {
			@Override
			public void run() {
				etaWidget.setRoundaboutExitNumber(exit);
			}
		});
	}

	@Override
	public void onNavigationActiveChanged(boolean active) {
		navigationActive = active;
	}

	@Override
	public void onMessageChanged(String text) {
	}

	@Override
	public void confirmAction(Runnable callback) {
		showConfirmPopup(callback, false, DisplayStrings.displayString(356));
	}

	@Override
	public void onBackClicked() {
		// Mirrors onOpenOptions: the ETA widget starts shifted by the same width and slides back
		// to 0.
		int width = DisplayUtils.getDimension(R.dimen.car_eta_options_right_section_width);

		etaWidget.setVisibility(View.VISIBLE);
		etaWidget.setTranslationX(width);
		etaWidget.setAlpha(0);
		// Restores the report button that onOpenOptions hid.
		reportButton.setVisibility(View.VISIBLE);

		ViewAnimations.defaultAnimate(etaWidget).translationX(0).alpha(1).setListener(null);

		Animator.AnimatorListener listener = ViewAnimations.hideOnEnd(etaOptionsWidget);
		ViewAnimations.defaultAnimate(etaOptionsWidget).alpha(0).setListener(listener);
		etaOptionsWidget.animateOut(300);

		setActiveOverlay(etaWidget);
	}

	@Override
	public void onAlertsOnlyClicked() {
		// The sound widget enters from the same right-hand offset and slides to 0 as the options
		// widget fades out.
		int width = DisplayUtils.getDimension(R.dimen.car_eta_options_right_section_width);

		soundWidget.setVisibility(View.VISIBLE);
		soundWidget.setTranslationX(width);
		soundWidget.setAlpha(0);

		ViewAnimations.defaultAnimate(soundWidget).translationX(0).alpha(1).setListener(null);

		Animator.AnimatorListener listener = ViewAnimations.hideOnEnd(etaOptionsWidget);
		ViewAnimations.defaultAnimate(etaOptionsWidget).alpha(0).setListener(listener);
		etaOptionsWidget.animateOut(300);

		setActiveOverlay(soundWidget);
	}

	public void showRoutesWidget() {
		routesWidget.post(new Runnable() {
			@Override
			public void run() {
				// While search results are showing, the routes widget is not opened; only the
				// loading indicator is dropped.
				if (searchResults.getVisibility() == View.VISIBLE) {
					loadingIndicator.hide();
				} else {
					routesWidget.setVisibility(View.VISIBLE);
					routesWidget.setAlpha(0);
					ViewAnimations.defaultAnimate(routesWidget).alpha(1).setListener(null);
					routesWidget.loadRoutes();
				}
			}
		});
	}

	@Override
	public void onRoutesClicked() {
		Animator.AnimatorListener listener = ViewAnimations.hideOnEnd(etaOptionsWidget);
		ViewAnimations.defaultAnimate(etaOptionsWidget).alpha(0).setListener(listener);
		etaOptionsWidget.animateOut(300);

		// The loading message stays up until onRoutesReady or onRoutesUnavailable hides it or replaces
		// it with an error.
		DriveToNativeManager.getInstance().requestRoute(false);
		Log.i("AndroidAuto", "Opening routes widget");
		setActiveOverlay(etaWidget);
		loadingIndicator.showLoading(DisplayStrings.displayString(4234));
	}

	@Override
	public void onClose() {
		// The ETA widget fades back at translation 0 while the sound widget fades out and is
		// hidden at the end.
		etaWidget.setVisibility(View.VISIBLE);
		etaWidget.setAlpha(0);
		etaWidget.setTranslationX(0);
		reportButton.setVisibility(View.VISIBLE);
		ViewAnimations.defaultAnimate(etaWidget).alpha(1).setListener(null);

		ViewAnimations.defaultAnimate(soundWidget).alpha(0).setListener(ViewAnimations.hideOnEnd(soundWidget));
		setActiveOverlay(etaWidget);
	}

	@Override
	public void onRoutesUnavailable() {
		// The message replaces the loading text before the routes panel closes.
		loadingIndicator.showMessage(DisplayStrings.displayString(4228));
		closeAlternativeRoutes();
	}

	@Override
	public void onRoutesReady() {
		loadingIndicator.hide();
	}

	@Override
	public void onDismissRequested() {
		closeAlternativeRoutes();
	}

	private void closeAlternativeRoutes() {
		// Native is told first. The routes widget fades out while the ETA widget fades in and
		// becomes the active overlay.
		DriveToNativeManager.getInstance().onAlternativeRoutesClosed();
		Animator.AnimatorListener listener = ViewAnimations.hideOnEnd(routesWidget);
		ViewAnimations.defaultAnimate(routesWidget).alpha(0).setListener(listener);
		etaWidget.setVisibility(View.VISIBLE);
		etaWidget.setAlpha(0);
		etaWidget.setTranslationX(0);
		reportButton.setVisibility(View.VISIBLE);
		ViewAnimations.defaultAnimate(etaWidget).alpha(1).setListener(null);
		setActiveOverlay(etaWidget);
	}

	@Override
	public void onPoliceClicked() {
		// Page indexes follow the order in which onNativeReady fills menuPages.
		showWidgetPage(1);
	}

	@Override
	public void onTrafficClicked() {
		showWidgetPage(2);
	}

	@Override
	public void onAccidentClicked() {
		showWidgetPage(0);
	}

	@Override
	public void onMapIssueClicked() {
		showWidgetPage(5);
	}

	@Override
	public void onHazardClicked() {
		showWidgetPage(4);
	}

	@Override
	public void onCameraClicked() {
		showWidgetPage(3);
	}

	@Override
	public void onCloseClicked() {
		closeReportMenu();
	}

	private void showWidgetPage(int pageType) {
		// The report menu closes before the page is attached. menuPages must already be filled by
		// onNativeReady.
		closeReportMenu();
		c().c().a(menuPages[pageType]);
		c().b().b();
		NativeCanvasRenderer.OnMainCanvasOverlayShown();
	}

	public void showAlerter(final String title, final String devIconName, final String strDistance,
	                        final boolean notThere, final boolean thumbsup, final int alerterImageId,
	                        final int alerterImageColor, final boolean isWaze) {
		Log.i("AndroidAuto", "Showing alerter: " + title);
		etaWidget.post(new Runnable() {
			@Override
			public void run() {
				// An open options panel is closed, and a gone ETA widget is animated in, so the
				// alerter has a visible ETA widget to appear on.
				if (etaOptionsWidget.getVisibility() == View.VISIBLE) {
					onBackClicked();
				}
				if (etaWidget.getVisibility() == View.GONE) {
					etaWidget.animateIn();
					setActiveOverlay(etaWidget);
				}
				etaWidget.showAlerter(title, devIconName, strDistance, notThere, thumbsup, alerterImageId, alerterImageColor, isWaze);
			}
		});
	}

	public void updateAlerter(final int type, final String subText, final String title, final String desc, final int timeLeft) {
		etaWidget.post(new Runnable() {
			@Override
			public void run() {
				etaWidget.showEtaUpdate(type, title, subText, desc, timeLeft);
			}
		});
	}

	public void updateAlerterText(final String title, final String devIconName, final String strDistance) {
		Log.i("AndroidAuto", "Updating alerter: " + strDistance);
		if (etaWidget != null) {
			etaWidget.post(new Runnable() {
				@Override
				public void run() {
					etaWidget.updateAlerter(title, devIconName, strDistance);
				}
			});
		}
	}

	public void hideAlerter() {
		Log.i("AndroidAuto", "Hiding alerter");
		etaWidget.post(new Runnable() {
			@Override
			public void run() {
				etaWidget.dismissAlerter();
			}
		});
	}

	public void setAlerterTime(final int timeToShow) {
		Log.i("AndroidAuto", "Setting alerter time: " + timeToShow);
		etaWidget.post(new Runnable() {
			@Override
			public void run() {
				etaWidget.setAlerterTime(timeToShow);
			}
		});
	}

	public void showRtAlert(final RTAlertsAlertData alert) {
		// While the navigation widget is shown, details open inside the ETA widget; otherwise they
		// open in the standalone details widget.
		if (navigationWidgetShown) {
			etaWidget.post(new Runnable() {
				@Override
				public void run() {
					etaWidget.showReportDetails(alert);
				}
			});
		} else {
			reportDetailsWidget.post(new Runnable() {
				@Override
				public void run() {
					reportDetailsWidget.setFields(alert);
					reportDetailsWidget.show();
				}
			});
		}
	}

	@Override
	public void onSearchStarted(String query) {
		// The query is passed on and competing panels are cleared. The report button stays gone
		// until onDismissed.
		c().a().a(query);

		c().c().b();
		controller.hideResults();
		reportButton.setVisibility(View.GONE);
		if (routesWidget.getVisibility() == View.VISIBLE) {
			routesWidget.setVisibility(View.GONE);
		}
		if (etaOptionsWidget.getVisibility() == View.VISIBLE) {
			onBackClicked();
		}
		if (previewWidget.getVisibility() == View.VISIBLE) {
			previewWidget.hide();
		}
	}

	@Override
	public void onDismissed(AddressItem item) {
		c().a().a(DisplayStrings.displayString(668));
		c().c().a();

		if (!navigating) {
			controller.refresh();
		}
		reportButton.setVisibility(View.VISIBLE);

		if (item != null) {
			previewWidget.setAddressItem(item);
			previewWidget.setForceNightMode(false);
			previewWidget.setIsFromSearch(true);
			previewWidget.show();
		}
	}

	@Override
	public void onResultChosen(final AddressItem item, String query) {
		loadingIndicator.hide();
		if (item != null) {
			if (navigateOnSelect) {
				NativeManager.Post(new Runnable() {
					@Override
					public void run() {
						NativeManager.getInstance().stopNavigationNTV();
						DriveToNativeManager.getInstance().navigate(item, null);
					}
				});
			} else {
				previewWidget.setAddressItem(item);
				previewWidget.setForceNightMode(false);
				previewWidget.setIsFromSearch(false);
				previewWidget.show();
			}
		} else {
			String msg = String.format(Locale.US, DisplayStrings.displayString(4239), query);
			NativeSoundManager.getInstance().playTtsMessage(msg);
		}
	}

	public void showPreview(String venueId, String title) {
		previewWidget.loadVenue(venueId, title);
		previewWidget.setForceNightMode(false);
		previewWidget.setIsFromSearch(false);
	}

	private View previousOverlay = null;

	/**
	 * Remembers the overlay that was active so onHidden can bring it back. Its fade-out
	 * hides it at the end of the animation.
	 */
	@Override
	public void onShown() {
		c().c().b();
		controller.hideResults();
		previousOverlay = activeOverlay;
		c().a().a(0);
		setActiveOverlay(previewWidget);
		if (previousOverlay != null) {
			Animator.AnimatorListener listener = ViewAnimations.hideOnEnd(previousOverlay);
			ViewAnimations.defaultAnimate(previousOverlay).alpha(0).setListener(listener);
		}
	}

	@Override
	public void onHidden() {
		c().c().a();
		// The ETA widget fades back only while navigating; any other earlier overlay returns in
		// every case. previousOverlay still becomes the active overlay either way.
		if (!navigating) {
			controller.refresh();
		}
		NativeManager.getInstance().CloseAllPopups(1);
		if (previousOverlay != null && (!(previousOverlay instanceof WazeCarEtaWidget) || navigating)) {
			previousOverlay.setVisibility(View.VISIBLE);
			ViewAnimations.defaultAnimate(previousOverlay).alpha(1).setListener(null);
		}
		setActiveOverlay(previousOverlay);
		previousOverlay = null;
	}

	/**
	 * When not navigating, the active overlay is cleared as the preview starts closing, ahead of
	 * onHidden.
	 */
	public void onPreviewClosing() {
		if (!navigating) {
			setActiveOverlay(null);
		}
	}

	public boolean isDarkOverlayShown() {
		return dismissView.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean isSearchActive() {
		return searchResults.getVisibility() == View.VISIBLE;
	}

	@Override
	public void postRunnable(Runnable r) {
		dismissView.post(r);
	}

	@Override
	public void onEtaHidden() {
		setActiveOverlay(null);
	}

	@Override
	public void b() {
		// Checks panels from the topmost down and closes only the first open one. Only when none
		// is open does it fall through to super.b.
		if (reportMenuOpen) {
			closeReportMenu();
		} else if (previewWidget.getVisibility() == View.VISIBLE) {
			previewWidget.hide();
		} else if (routesWidget.getVisibility() == View.VISIBLE) {
			closeAlternativeRoutes();
		} else if (soundWidget.getVisibility() == View.VISIBLE) {
			onClose();
		} else if (etaOptionsWidget.getVisibility() == View.VISIBLE) {
			onBackClicked();
		} else if (searchResults.getVisibility() == View.VISIBLE) {
			searchResults.hide(null);
		} else {
			super.b();
		}
	}

	@Override
	public void navigateToQuery(String query, int confidence) {
		// Confidence 0 speaks string 4235 and starts a plain search. Confidence 1 searches with
		// loading text and opens the preview on a pick. Confidence 2 searches and navigates to the
		// pick.
		boolean navigate = confidence != 0;
		controller.showResults();
		if (navigate) {
			loadingIndicator.showLoading(DisplayStrings.displayString(4233));
			navigateOnSelect = confidence == 2;
			searchResults.search(query, null, true);
		} else {
			String plainQuery = String.format(Locale.US, DisplayStrings.displayString(4235), query);
			NativeSoundManager.getInstance().playTtsMessage(plainQuery);
			loadingIndicator.hide();
			this.searchResults.startSearch(query);
		}
		if (routesWidget.getVisibility() == View.VISIBLE) {
			routesWidget.setVisibility(View.GONE);
		}
		if (c().b().a()) {
			c().b().c();
		}
	}

	@Override
	public void setFavoriteRequested(boolean isNavigateToQuery) {
		// Fills string 4230 with string 287 when the flag is true and 288 otherwise.
		String msg = String.format(Locale.US, DisplayStrings.displayString(4230),
				DisplayStrings.displayString(isNavigateToQuery ? 287 : 288));
		loadingIndicator.showLoading(msg);
	}

	@Override
	public void setFavoriteNotFound(boolean isNavigateToQuery) {
		loadingIndicator.showMessage(DisplayStrings.displayString(4229));
		String msg = String.format(Locale.US, DisplayStrings.displayString(4238),
				DisplayStrings.displayString(isNavigateToQuery ? 287 : 288));
		NativeSoundManager.getInstance().playTtsMessage(msg);
	}

	public boolean isResumed() {
		return resumed;
	}

	public void showToast(String s1, String s2, int icon, int duration) {
		// Joins the two texts with one space, for example "A" and "B" give "A B".
		String text = s1 + " " + s2;
		com.google.android.apps.auto.sdk.c toast = com.google.android.apps.auto.sdk.c.a(getBaseContext(),
				text, 1);
		toast.show();
	}

	public void showLoading() {
		// Posted, so the indicator changes on its own queue.
		loadingIndicator.post(new Runnable() {
			@Override
			public void run() {
				loadingIndicator.showLoading(DisplayStrings.displayString(4231));
			}
		});
	}

	public void hideLoading() {
		loadingIndicator.post(new Runnable() {
			@Override
			public void run() {
				loadingIndicator.hide();
			}
		});
	}

	public void showRouteFailure() {
		loadingIndicator.post(new Runnable() {
			@Override
			public void run() {
				loadingIndicator.hide();
				com.google.android.apps.auto.sdk.c toast = com.google.android.apps.auto.sdk.c.a(getBaseContext(),
						DisplayStrings.displayString(4228), 1);
				toast.show();
			}
		});
	}

	public void setZoomFromTap(boolean flag) {
		// Re-runs the choice right away, so a tap can bring the zoom controls back without waiting
		// for a speed change.
		zoomFromTap = flag;
		Log.i("AndroidAuto", "Should Show Zoom From Tap = " + zoomFromTap);
		updateZoomForSpeed();
	}

	/**
	 * speedometerShown is true while the speedometer is the view on show. Zoom controls return when
	 * the user tapped or the last speed is at most 2. The speedometer is shown when zoom controls
	 * are up and the speed is above 2. For example, speed 5 with zoom controls showing gives the
	 * speedometer, and speed 1 with the speedometer showing gives zoom controls.
	 */
	private void updateZoomForSpeed() {
		zoomSpeedContainer.post(new Runnable() {
			@Override
			public void run() {
				if (speedometerShown && (zoomFromTap || speedometer.getLastSpeed() <= 2)) {
					showSpeedZoomControls();
				} else if (!speedometerShown && speedometer.getLastSpeed() > 2) {
					showSpeedometer();
				}
			}
		});
	}

	private void showSpeedZoomControls() {
		crossFadeViews(zoomControls, speedometer);
		speedometerShown = false;
	}

	private void showSpeedometer() {
		crossFadeViews(speedometer, zoomControls);
		speedometerShown = true;
	}

	/**
	 * into is made visible at alpha 0 and fades in. out fades and is hidden at the end. A null
	 * argument skips its half.
	 */
	private void crossFadeViews(View into, View out) {
		if (into != null) {
			into.setVisibility(View.VISIBLE);
			into.setAlpha(0);
			ViewAnimations.defaultAnimate(into).alpha(1).setListener(null);
		}

		if (out != null) {
			Animator.AnimatorListener listener = ViewAnimations.hideOnEnd(out);
			ViewAnimations.defaultAnimate(out).alpha(0).setListener(listener);
		}
	}
}
