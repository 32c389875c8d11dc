/*
 * Builds the settings screens as a tree of Setting models, each of which renders its own Android
 * view for a PageHost and reads or writes its value through an integer id. Positive ids go to
 * ConfigManager, while negative ids index the static list of SettingValue objects added by
 * register. Containers point each child back to its parent, so getPath produces a dot-separated
 * key path, findSettingIn resolves such a path back to a model, and openPage and SelectionSetting
 * pass it as the "model" extra to SettingsPageActivity. Rows log clicks and changes as
 * AnalyticsEvents tagged with the host page's action and previous screen, and most edit handlers
 * mark the host page model dirty. An item with a non-zero condition id renders only while that
 * bool reads true.
 */
package com.jallador.settings;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.jallador.ConfigManager;
import com.jallador.Logger;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ui.ActivityResultListener;
import com.jallador.ui.BaseActivity;
import com.jallador.ui.BigChoiceOption;
import com.jallador.ui.HorizontalCardSelector;
import com.jallador.ui.HorizontalScrollCardSelector;
import com.jallador.ui.SelectorView;
import com.jallador.sharedui.views.SettingsFreeText;
import com.jallador.sharedui.views.SettingsTitleText;
import com.jallador.ui.UserImageView;
import com.jallador.sharedui.utils.ImageTaker;
import com.jallador.sharedui.views.WazeSettingsTextField;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SettingsRegistry
{
	/**
	 * Index i holds the value whose id is -(i + 1). The shown code only ever appends, so every
	 * register call, including each setCondition(ToggleValue), adds an entry.
	 */
	private static List<SettingValue> registeredValues = new ArrayList<SettingValue>();
	private static String debugTag = "TEST";

	/**
	 * Root models searched by findSetting; the first segment of any path is matched against these
	 * items.
	 */
	static List<Setting> settingItems = new ArrayList<Setting>();
	/**
	 * Returns the new entry's id as the negated list size: the first value gets -1 (index 0) and
	 * the third gets -3 (index 2). Zero is never returned, so 0 stays free to mean "no condition".
	 */
	static int register(SettingValue value) {
		registeredValues.add(value);
		return -registeredValues.size();
	}


	/**
	 * Callback surface a page offers to the rendered rows: the page model (analytics name and
	 * dirty flag), the activity that views and activity starts use, refresh and exit hooks, and
	 * control of the back and save buttons.
	 */
	public static interface PageHost
	{
		public ContainerSetting getPageModel();
		public BaseActivity getActivity();
        public void requestRefresh(int resultCode);
		public boolean isScrollable();
		public String getPreviousScreen();
		public void setBackListener(View.OnClickListener l);
		public void setSaveEnabled(boolean enabled);
	}

	// helper functions for logging actions
	private static AnalyticsEvent startEvent(PageHost host, String action)
	{
		// Every log call starts here, so all events from one page share the page model's action as
		// the event name and carry the previous screen.
		return AnalyticsEvent.create(host.getPageModel().action).addParam("ACTION", action).addParam("PREV_SCREEN", host.getPreviousScreen());
	}


	/**
	 * Items without an action code produce no event; the same rule applies to logChange.
	 */
	private static void logClick(Setting item, PageHost host)
	{
		if (item.action != null) {
			startEvent(host, "CLICK").addParam("BUTTON", item.action).send();
		}
	}



	private static void logChange(Setting item, PageHost host, String oldVal, String newVal)
	{
		if (item.action != null) {
			startEvent(host, "CHANGE").addParam("BUTTON", item.action).addParam("CHANGE_FROM", oldVal).addParam("CHANGE_TO", newVal).send();
		}
	}
	public static void logView(PageHost host)
	{
		startEvent(host, "VIEW").addParam("SCROLLABLE", host.isScrollable() ? "TRUE" : "FALSE").send();
	}
	public static void logScroll(PageHost host)
	{
		startEvent(host, "SCROLL").send();
	}

	/**
	 * Maps the exit code to the logged action: 20002 logs SAVE, 3 logs CLOSE and any other code
	 * logs BACK.
	 */
	public static void logExit(PageHost host, int code)
	{
		final String action;
		switch (code) {
		case 20002:
			action = "SAVE";
			break;
		case 3:
			action = "CLOSE";
			break;
		default:
			action = "BACK";
			break;
		}
		startEvent(host, action).send();
	}

	/**
	 * Empty bodies for all four callbacks, so an anonymous subclass overrides only the ones it
	 * needs.
	 */
	public static class SimpleAnimatorListener implements Animator.AnimatorListener
	{
		@Override
		public void onAnimationStart(Animator animator) {}

		@Override
		public void onAnimationEnd(Animator animator) {}

		@Override
		public void onAnimationCancel(Animator animator) {}

		@Override
		public void onAnimationRepeat(Animator animator) {}
	}

	/** model definitions */
	public static abstract class Setting
	{
		public String key;					// an internal key for this item. used for other settings to reference this item
		/**
		 * Numeric kind code fixed by each subclass constructor; DisplaysGroupSetting overwrites it
		 * after super returns.
		 */
		public int type;
		public Drawable icon;
		public String action;				// human-readable action code for analytics logging

		/**
		 * Set by ContainerSetting.setChildren, not by the constructors, so a model outside any
		 * container keeps null here.
		 */
		public Setting parent;				// can be null for root settings
		private int labelRes;				// if we created with a resource, save the ID so we can re-load later if the locale changes
		public String label;				// human-readable display text for item
		public int iconRes;
		/**
		 * Positive ids read ConfigManager and negative ids read a registered value, both through
		 * getBoolValue.
		 */
		private int condition;				// item displays only if this bool value reads true; 0 means always

		/**
		 * Leaves return null; containers override this to expose their children to findSettingIn.
		 */
		public Setting[] getChildren() { return null; }

		protected abstract View createView(PageHost host);


		/**
		 * A label resource of -1 leaves label null here; any other id is resolved now and kept so
		 * render can resolve it again.
		 */
		public Setting(String key, int type, int label, String action, int iconRes)
		{
			this.key = key;
			this.type = type;
			this.labelRes = label;
			if (labelRes != -1)
				this.label = DisplayStrings.displayString(this.labelRes);
			this.action = action;
			this.iconRes = iconRes;
			this.condition = 0;
		}

		/**
		 * labelRes is forced to -1, so render never replaces the text passed in.
		 */
		public Setting(String key, int type, String label, String action, Drawable icon)
		{
			this.key = key;
			this.type = type;
			this.label = label;
            this.labelRes = -1;
			this.action = action;
			this.icon = icon;
			this.condition = 0;
		}

		/**
		 * Prepends each ancestor key, stopping at the root or at the first ancestor with a null
		 * key. For example, "alert" inside "displays_group" inside "sound" gives
		 * "sound.displays_group.alert".
		 */
		String getPath()
		{
			Setting ancestor = this.parent;
			StringBuilder path = new StringBuilder(key);
			while (ancestor != null && ancestor.key != null) {
				path.insert(0, ".");
				path.insert(0, ancestor.key);
				ancestor = ancestor.parent;
			}
			return path.toString();
		}

		Setting setCondition(int condition) {
			this.condition = condition;
			return this;
		}

		/**
		 * a shortcut for making a setting required if and only if a certain
		 * ToggleValue is true.
		 * @param val the toggle value that must be true
		 * @return this setting
		 */
		Setting setCondition(ToggleValue val)
		{
			// Each call registers the toggle again and stores the new negative id, so a condition
			// always resolves through registeredValues.
			this.condition = SettingsRegistry.register(val);
			return this;
		}


		/**
		 * Returns null when the condition reads false; GroupSetting and ReferenceSetting skip or
		 * pass on that null instead of adding a view.
		 */
		public View render(PageHost host)
		{
			if (this.condition == 0 || getBoolValue(condition)) {
				// The label is resolved on every render, so text follows a locale change without
				// rebuilding the model.
				if (this.labelRes != -1)
					this.label = DisplayStrings.displayString(this.labelRes);
				return this.createView(host);
			}
			else
				return null;
		}

	}


	/**
	 * Base for items that own child models: the children array, an optional listener, and a dirty
	 * flag that edit handlers set through host.getPageModel().
	 */
	public static abstract class ContainerSetting extends Setting
	{
		public Setting[] children;
		public ContainerListener listener = null;
		public boolean dirty = false;

		ContainerSetting(String key, int type, int label, String action, Setting[] children, int icon)
		{
			super(key, type, label, action, icon);
			setChildren(children);
		}

		@Override
		public Setting[] getChildren() {
			return children;
		}

		/**
		 * Accepts null. Reassigns each child's parent, so a child placed in two containers reports
		 * the parent set last.
		 */
		public void setChildren(Setting[] newChildren)
		{
			children = newChildren;
			if (newChildren != null)
				for (Setting child : newChildren)
					child.parent = this;
		}

		ContainerSetting setListener(ContainerListener l) {
			listener = l;
			return this;
		}
	}

	/**
	 * Both overloads default to no-ops, so a listener overrides only the variant it uses.
	 */
	static abstract class ContainerListener {
		void onModelChanged(ContainerSetting container) {}
		void onModelChanged(ContainerSetting container, int exitCode) {}
	}

	/**
	 * Type 2 with a null action, so the group itself never logs clicks.
	 */
	public static class GroupSetting extends ContainerSetting
	{
		GroupSetting(String key, int title, Setting[] items)
		{
			super (key, 2, title, null, items, 0);
		}


		@Override
		public View createView(PageHost host)
		{
			LinearLayout top = new LinearLayout(host.getActivity(), null, R.style.settingsLayout);
			SettingsTitleText title = new SettingsTitleText(host.getActivity(), null);
			
			top.setOrientation(LinearLayout.VERTICAL);

			title.setText(this.label);
			title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			top.addView(title);

			// Tracks the last view actually added; hidden children are skipped and do not end a
			// run of rows.
			View lastItem = null;
			for (Setting child : this.children) {
				View childView = child.render(host);
				if (childView == null) continue;
				childView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// Each row is tagged with its model key so the view can be found again by key.
				childView.setTag(child.key);
				top.addView(childView);
				if (lastItem instanceof WazeSettingsView && !(childView instanceof WazeSettingsView)) {
					// make the previous get a bottom independent of following type
					((WazeSettingsView) lastItem).setIsBottom(true);
				}
				lastItem = childView;
			}
			// The final row is closed off too, so each run of WazeSettingsView rows ends with a
			// bottom row.
			if (lastItem instanceof WazeSettingsView)
				((WazeSettingsView) lastItem).setIsBottom(true);
			top.setTag(this.key);
			return top;
		}
	}
	
	/**
	 * Type 1 row that logs the click and then calls the optional listener.
	 */
	public static class ButtonSetting extends Setting
	{
		View.OnClickListener clickListener;

		ButtonSetting(String key, int label, String action, int iconRes, View.OnClickListener listener)
		{
			super(key, 1, label, action, iconRes);
			this.clickListener = listener;
		}

		ButtonSetting(String key, String label, String action, Drawable icon, View.OnClickListener listener)
		{
			super(key, 1, label, action, icon);
			this.clickListener = listener;
		}

		@Override
		public View createView(final PageHost host)
		{
			WazeSettingsView settingsView = new WazeSettingsView(host.getActivity());
			settingsView.setText(this.label);
			// A drawable icon, when given, takes precedence over the resource id.
			if (icon == null)
				settingsView.setIconResource(this.iconRes);
			else
				settingsView.setIcon(this.icon);
			settingsView.setType(0);
			// Logging happens before the caller's listener runs, and a null listener only logs.
			settingsView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					logClick(ButtonSetting.this, host);
					if (clickListener != null)
						clickListener.onClick(v);
				}
			});
			settingsView.setTag(key);

			return settingsView;
		}
	}

	/**
	 * Row that starts the given activity class for result with request code 5000, the same code
	 * openPage uses.
	 */
	public static class ActivityLinkSetting extends Setting
	{
		Class activityClass;

		ActivityLinkSetting(String key, int label, String action, int iconRes, Class activityClass)
		{
			super(key, 1, label, action, iconRes);
			this.activityClass = activityClass;
		}

		@Override
		public View createView(final PageHost host)
		{
			WazeSettingsView settingsView = new WazeSettingsView(host.getActivity());
			settingsView.setText(this.label);
			settingsView.setIconResource(this.iconRes);
			settingsView.setType(0);
			settingsView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					logClick(ActivityLinkSetting.this, host);
					// The cast requires the row to be shown inside a BaseActivity.
					Intent i = new Intent(v.getContext(), activityClass);
					((BaseActivity) v.getContext()).startActivityForResult(i, 5000);
				}
			});
			settingsView.setTag(key);

			return settingsView;
		}
	}

	/**
	 * Type 14 base that leaves createView to subclasses.
	 */
	public abstract static class PlaceholderSetting extends Setting
	{
		PlaceholderSetting(String key, int label, String action, int iconRes)
		{
			super(key, 14, label, action, iconRes);
		}
	}

	/**
	 * Page link to a one-group page of show-on-map and alert toggles; its row summarizes which of
	 * them are on.
	 */
	public static class DisplaysGroupSetting extends PageLinkSetting
	{
		int mapConfigId;
		int alertConfigId;
		@Override
		public View createView(PageHost host) { return buildRowView(host); }

		DisplaysGroupSetting(String key, int label, String action, int configMapId, int configAlertId, int iconRes)
		{
			// This constructor puts both toggles in the group and keeps both config ids for the
			// summary.
			super(key, label, action, new Setting[] {
							new GroupSetting("displays_group", 5555, new Setting[] {
											new ToggleSetting("show_on_map", 124, "SHOW_ON_MAP_SETTINGS", configMapId),
											new ToggleSetting("alert", 5585, "ALERT_SETTINGS", configAlertId)
							})
			}, iconRes);
			this.mapConfigId = configMapId;
			this.alertConfigId = configAlertId;
			// Replaces the type 1 that ValuedPageSetting sets.
			this.type = 13;
		}

		/**
		 * Single-toggle variant: showOnMap chooses which toggle is built.
		 */
		DisplaysGroupSetting(String key, int label, String action, int configId, boolean showOnMap, int iconRes)
		{
			super(key, label, action, new Setting[] {
							new GroupSetting("displays_group", 371, new Setting[] {
											showOnMap ? new ToggleSetting("show_on_map", 124, "SHOW_ON_MAP_SETTINGS", configId)
															: new ToggleSetting("alert", 5585, "ALERT_SETTINGS", configId)
							})
			}, iconRes);
			// The id that was not used is stored as 0, so updateSummary skips it.
			this.mapConfigId = showOnMap ? configId : 0;
			this.alertConfigId = showOnMap ? 0: configId;
			this.type = 13;
		}

		/**
		 * Starts from string 171; if the map toggle is on, uses string 5557; if the alert toggle
		 * is on, uses string 5558, or appends it after ", " when the map toggle was also on. For
		 * example, both on gives "<5557>, <5558>" and only alert gives "<5558>".
		 */
		void updateSummary(WazeSettingsView view) {
			String summary = DisplayStrings.displayString(171);
			boolean prevUsed = false;
			if (this.mapConfigId != 0)
				if (getBoolValue(this.mapConfigId)) {
					summary = DisplayStrings.displayString(5557);
					prevUsed = true;
				}
			if (this.alertConfigId != 0)
				if (getBoolValue(this.alertConfigId))
					summary = (prevUsed ? summary + ", " : "") + DisplayStrings.displayString(5558);

			view.setValueText(summary);
		}
		/**
		 * Calls the parent row builder and then overwrites its value text with the summary.
		 */
		@Override
		public WazeSettingsView buildRowView(PageHost host) {
			WazeSettingsView settingsView = super.buildRowView(host);
			updateSummary(settingsView);
			return settingsView;
		}
	}

	/**
	 * Row that opens its children as a separate SettingsPageActivity page.
	 */
	public static class PageLinkSetting extends ValuedPageSetting
	{
		@Override
		public View createView(PageHost host) { return buildRowView(host); }

		PageLinkSetting(String key, int label, String action, Setting[] children, int iconRes)
		{
			super(key, label, action, children, iconRes);
		}
		PageLinkSetting(String key, int label, String action, Setting[] children)
		{
			this(key, label, action, children, 0);
		}

		// WazeSettingsView extracted so that it may be accessed by other setting types
		public WazeSettingsView buildRowView(final PageHost host) {
			WazeSettingsView settingsView = new WazeSettingsView(host.getActivity());
			settingsView.setText(this.label);
			settingsView.setIconResource(this.iconRes);
			settingsView.setType(0);
			// The origin passed on is the current page's action, which the new page can log as its
			// previous screen.
			settingsView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					logClick(PageLinkSetting.this, host);
					openPage((BaseActivity)v.getContext(), PageLinkSetting.this, host.getPageModel().action);
				}
			});
			// Null unless setValueRef was called.
			settingsView.setValueText(getValueText());
			settingsView.setTag(key);
			return settingsView;
		}
	}

	/**
	 * Copies the root list into an array and resolves the path from the top level.
	 */
	static Setting findSetting(String path)
	{
		Setting[] items = new Setting[settingItems.size()];
		return findSettingIn(path, settingItems.toArray(items));
	}

	// resolves a dot-separated key path; at each level the last item with a matching key wins
	static Setting findSettingIn(String path, Setting[] items)
	{
		// Splits on a literal dot, since split takes a regular expression.
		String[] parts = path.split("\\.");
		Setting found = null;
		for (String part : parts) {
			found = null;
			for (Setting item : items) {
				if (item.key != null && item.key.equals(part))
					found = item;
			}
			// A missing segment ends the search and returns null, even if later segments would
			// match.
			if (found == null)
				break;
			// The next segment is searched only among the matched item's children;
			// SelectionSetting returns null here, so its options are not reachable by path.
			items = found.getChildren();
		}
		return found;
	}

	/**
	 * Sends the page's full path as "model" and the calling page's action as "origin", using
	 * request code 5000.
	 */
	static void openPage(BaseActivity activity, ContainerSetting page, String origin)
	{
		Intent i = new Intent(activity, SettingsPageActivity.class);
		i.putExtra("model", page.getPath());
		i.putExtra("origin", origin);
		activity.startActivityForResult(i, 5000);
	}


	/**
	 * Page link whose row shows the value of one descendant named by a path relative to its own
	 * children.
	 */
	abstract static class ValuedPageSetting extends ContainerSetting
	{
		private String valueRef = null;
		/**
		 * Default string ids shown when the referenced model is a toggle; setValueRef with three
		 * arguments replaces them.
		 */
		private int trueTextRes = 518;
		private int falseTextRes = 508;

		ValuedPageSetting(String key, int label, String action, Setting[] children, int iconRes)
		{
			super(key, 1, label, action, children, iconRes);
		}

		ValuedPageSetting setValueRef(String valueRef) {
			this.valueRef = valueRef;
			return this;
		}

		ValuedPageSetting setValueRef(String valueRef, int trueStringRes, int falseStringRes) {
			this.valueRef = valueRef;
			this.trueTextRes = trueStringRes;
			this.falseTextRes = falseStringRes;
			return this;
		}

		/**
		 * Resolves valueRef among this page's children. An options model gives the selected
		 * option's label, or null when no option matches; a toggle gives the true or false string;
		 * a text field gives its stored string; any other type or a missing model gives null.
		 */
		String getValueText() {
			if (this.valueRef != null) {
				Setting model = findSettingIn(this.valueRef, this.children);
				if (model instanceof OptionsSetting) {
					OptionSetting selected = ((OptionsSetting) model).getSelectedOption();
					if (selected != null)
						return selected.label;
				}
				else if (model instanceof ToggleSetting)
					return DisplayStrings.displayString(
									getBoolValue(((ToggleSetting) model).configId) ?
													this.trueTextRes : this.falseTextRes);
				else if (model instanceof TextFieldSetting)
					return getStringValue(((TextFieldSetting) model).configId);
			}
			return null;
		}
	}

	/**
	 * Like PageLinkSetting, but a click pushes the page onto the active QuickSettingsPage instead
	 * of starting an activity.
	 */
	public static class NavigationSetting extends ValuedPageSetting
	{
		@Override
		public View createView(PageHost host) { return buildRowView(host); }

		NavigationSetting(String key, int label, String action, Setting[] children, int iconRes)
		{
			super(key, label, action, children, iconRes);
		}

		NavigationSetting(String key, int label, String action, Setting[] children) {
			this(key, label, action, children, 0);
		}

		public WazeSettingsView buildRowView(final PageHost host)
		{
			WazeSettingsView settingsView = new WazeSettingsView(host.getActivity());
			settingsView.setText(this.label);
			settingsView.setIconResource(this.iconRes);
			settingsView.setType(0);
			settingsView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v1)
				{
					logClick(NavigationSetting.this, host);
					notifyPageChange(NavigationSetting.this, host.getPageModel().action);
				}
			});
			settingsView.setValueText(getValueText());
			settingsView.setTag(key);
			return settingsView;
		}

	}

	/**
	 * Page link whose children come from buildChildren and can be rebuilt on demand.
	 */
	public static abstract class DynamicPageSetting extends PageLinkSetting
	{
		private SettingsPageActivity page;

		DynamicPageSetting(String key, int label, String action, int iconRes)
		{
			super(key, label, action, null, iconRes);
			// Runs during the super constructor chain, before a subclass constructor body, so
			// buildChildren cannot rely on fields the subclass sets there.
			this.setChildren(buildChildren());
		}

		public abstract Setting[] buildChildren();

		/**
		 * While attached, refresh also rebuilds the page's items; detach stops that.
		 */
		protected void attach(SettingsPageActivity page)
		{
			this.page = page;
		}

		protected void detach()
		{
			this.page = null;
		}

		/**
		 * Always replaces the model children; the views are rebuilt only when a page is attached.
		 */
		void refresh()
		{
			this.setChildren(this.buildChildren());
			if (page != null)
				this.page.buildItems();
		}
	}

	/**
	 * Type 10 text block; when emphasized is set the text is bold and centered.
	 */
	public static class FreeTextSetting extends Setting
	{
		boolean emphasized;

		FreeTextSetting(String key, int label)
		{
			super(key, 10, label, null, 0);
			this.emphasized = false;
		}
		FreeTextSetting(String key, int label, boolean emphasize)
		{
			super(key, 10, label, null, 0);
			this.emphasized = emphasize;
		}
		FreeTextSetting(String key, String label)
		{
			super(key, 10, label, null, null);
			this.emphasized = false;
		}

		@Override
		public View createView(PageHost host)
		{
			SettingsFreeText text = new SettingsFreeText(host.getActivity(), null);
			// The label is applied as HTML, not as plain text.
			text.setHtml(this.label);
			text.setTag(key);
			text.setBold(emphasized);
			text.setCenter(emphasized);
			return text;
		}
	}

	/**
	 * Type 8 spacer with no key, label or action, so it is never tagged or logged.
	 */
	public static class SpacerSetting extends Setting
	{
		SpacerSetting()
		{
			super(null, 8, -1, null, 0);
		}

		@Override
		public View createView(PageHost host)
		{
			View spacer = new View(host.getActivity());
			// 30 density-independent pixels converted to pixels, e.g. 60 px at density 2.0.
			spacer.setMinimumHeight(Math.round(host.getActivity().getResources().getDisplayMetrics().density * 30));
			return spacer;
		}
	}

	// an indirect reference to another setting item.
	// by default, renders that item but makes no change to its label, icon, or type
	public static class ReferenceSetting extends Setting
	{
		String targetPath;
		String labelOverride = null;
		boolean clearHint = false;
		/**
		 * Shared -1 marker that means "keep the target's value" for both the label and the icon
		 * override.
		 */
		static int UNSET = -1;
		int iconOverride = UNSET;

		/**
		 * The label override is resolved once here, so unlike ordinary labels it does not follow a
		 * later locale change.
		 */
		ReferenceSetting(String key, String reference, int labelOverride, int iconOverride, boolean clearHint)
		{
			super(key, 16, -1, null, 0);
			this.targetPath = reference;
			if (labelOverride != UNSET)
				this.labelOverride = DisplayStrings.displayString(labelOverride);
			this.iconOverride = iconOverride;
			this.clearHint = clearHint;
		}

		ReferenceSetting(String key, String reference)
		{
			this(key, reference, UNSET, UNSET, false);
		}

		@Override
		public View createView(PageHost host)
		{
			// The lookup starts from the root list on every render, so targetPath must be a full
			// path from the top level.
			Setting ref = findSetting(this.targetPath);

			// A missing target yields an empty View so the surrounding group still lays out, and
			// the failure is logged with both paths.
			if (ref == null) {
				Logger.log("Settings failed to find " + targetPath + " for Setting ref " + this.getPath());
				return new View(host.getActivity());
			}

			View refView = ref.render(host);
			// A target hidden by its condition hides the reference as well.
			if (refView == null) return null;

			// Overrides apply only to WazeSettingsView rows; other view kinds come back exactly as
			// the target rendered them.
			if (refView instanceof WazeSettingsView) {
				WazeSettingsView settingsView = (WazeSettingsView) refView;
				if (this.labelOverride != null)
					settingsView.setText(this.labelOverride);
				// iconOverride is applied as an icon resource.
				if (this.iconOverride != UNSET)
					settingsView.setIconResource(this.iconOverride);
				if (clearHint)
					settingsView.setValueText(null);
			}

			return refView;
		}
	}

	/**
	 * Type 3 switch row bound to a bool id.
	 */
	public static class ToggleSetting extends Setting
	{
		public int configId;

		ToggleSetting(String key, int label, String action, int configId, int iconRes)
		{
			super(key, 3, label, action, iconRes);
			this.configId = configId;
		}

		ToggleSetting(String key, String label, String action, int configId, Drawable icon)
		{
			super(key, 3, label, action, icon);
			this.configId = configId;
		}

		ToggleSetting(String key, int label, String action, int configId)
		{
			this(key, label, action, configId, 0);
		}

		@Override
		public View createView(final PageHost host)
		{
			final WazeSettingsView settingsView = new WazeSettingsView(host.getActivity());
			settingsView.setText(this.label);
			if (this.icon == null)
				settingsView.setIconResource(this.iconRes);
			else
				settingsView.setIcon(this.icon);
			settingsView.setType(2);
			// The switch starts from the stored value each time the row is built.
			settingsView.setValue(getBoolValue(this.configId));

			settingsView.setOnChecked(new WazeSettingsView.CheckedListener()
			{
				@Override
				public void onChecked(boolean checked)
				{
					// The previous value is taken as the opposite of the new state, since a switch
					// only flips.
					setBoolValue(configId, checked, !checked, settingsView, ToggleSetting.this);
					logChange(ToggleSetting.this, host, String.valueOf(!checked).toUpperCase(), String.valueOf(checked).toUpperCase());
					host.getPageModel().dirty = true;
				}
			});
			settingsView.setTag(key);

			return settingsView;
		}
	}

	/**
	 * Type 7 slider row bound to an int id.
	 */
	public static class SeekBarSetting extends Setting
	{
		public int configId;
		@Override
		public View createView(final PageHost host)
		{
			final WazeSettingsView settingsView = new WazeSettingsView(host.getActivity());
			settingsView.setText(this.label);
			settingsView.setIconResource(this.iconRes);
			settingsView.setType(4);
			// Captured once at render, so every change logged from this view reports this value as
			// the old one, not the last logged position.
			final int prevVal = getIntValue(this.configId);
			settingsView.setProgress(prevVal);

			settingsView.setOnSeekBarChangeListener(new WazeSettingsView.SeekListener()
			{
				// Each move writes the value at once but restarts a 250 ms timer, so a burst logs
				// only its last position. For example, moves at 0, 100 and 200 ms produce one log
				// at about 450 ms with the final position. The log runs on the Timer thread.
				private Timer timer = null;
				private final long DELAY = 250; // ms
				@Override
				public void onSeek(SeekBar seekBar, final int pos)
				{
					setIntValue(configId, pos, prevVal, settingsView, SeekBarSetting.this);
					if (timer != null)
						timer.cancel();
					final Timer t = new Timer();
					timer = t;
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							logChange(SeekBarSetting.this, host, "" + prevVal, "" + pos);
							t.cancel();
						} }, DELAY);
				}
			});
			settingsView.setTag(key);
			return settingsView;
		}

		SeekBarSetting(String key, int label, String action, int configId, int iconRes)
		{
			super(key, 7, label, action, iconRes);
			this.configId = configId;
		}

		SeekBarSetting(String key, int title, String action, int configId)
		{
			this(key, title, action, configId, 0);
		}

	}

	/**
	 * Type 12 image row that lets the user pick and crop a picture and stores its file path as a
	 * string.
	 */
	public static class ImagePickerSetting extends Setting
	{
		int style;
		int configId;
		int cropSize;
		@Override
		public View createView(final PageHost host)
		{
			final UserImageView imageView = new UserImageView(host.getActivity(), null);
			String path = getStringValue(this.configId);
			// A one-element array lets the click listener create the picker lazily while the
			// result listener sees the same instance.
			final ImageTaker[] imageTaker = new ImageTaker[1];

			imageView.setStyle(this.style);
			// The resource image shows until the stored path, if any, finishes loading below.
			// onFailed keeps that image and only drops the spinner.
			imageView.setImage(BitmapFactory.decodeResource(host.getActivity().getResources(), this.iconRes));

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					logClick(ImagePickerSetting.this, host);
					// Created on the first click and reused afterwards, with a square crop of
					// cropSize.
					if (imageTaker[0] == null) {
						imageTaker[0] = new ImageTaker(host.getActivity(), key);
						imageTaker[0].setCropParams(cropSize, cropSize, 1, 1);
					}

					imageTaker[0].showPickerDialog();
				}
			});

			ActivityResultListener resultListener = new ActivityResultListener()
			{
				@Override
				public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data)
				{
					// Only results with request code 222 or 223 are handled, and only after this
					// view's picker exists.
					if ((requestCode == 222 || requestCode == 223) && imageTaker[0] != null) {
						imageTaker[0].onActivityResult(requestCode, resultCode, data);
						// The value is saved only when a bitmap was captured and a cropped path
						// exists; the old value is passed as "".
						if (imageTaker[0].hasCapturedBitmap() && imageTaker[0].getCroppedPath() != null) {
							logChange(ImagePickerSetting.this, host, "", "");
							Bitmap bm = imageTaker[0].getCapturedBitmap();
							imageView.setImage(bm);
							setStringValue(configId, new File(imageTaker[0].getCroppedPath()).getAbsolutePath(),"", imageView, ImagePickerSetting.this);
							host.getPageModel().dirty = true;
						}
					}
				}
			};

			// A null or empty stored path keeps the resource image and shows no spinner.
			if (path != null && !path.isEmpty()) {
				imageView.showLoading();
				ImageLoader.getInstance().loadImage(path, new ImageLoader.ImageLoadCallback()
				{
					@Override
					public void onLoaded(Bitmap bm, Object meta, long timestamp)
					{
						imageView.setImage(bm);
					}

					@Override
					public void onFailed(Object meta, long timestamp)
					{
						imageView.hideLoading();
					}
				});
			}

			// The result listener is registered on the host activity each time this row is
			// rendered.
			host.getActivity().addActivityResultCallback(resultListener);
			return imageView;
		}

		ImagePickerSetting(String key, int title, String action, int iconRes, int configId, int style, int cropSize)
		{
			super(key, 12, title, action, iconRes);
			this.style = style;
			this.configId = configId;
			this.cropSize = cropSize;
		}
	}


	/**
	 * Type 11 text field row bound to a string id.
	 */
	public static class TextFieldSetting extends Setting
	{
		public int configId;
		int inputType;
		boolean clearOnFocus = false;
		View.OnClickListener submitListener = null;

		@Override
		public View createView(final PageHost host)
		{
			final WazeSettingsTextField settingsView = new WazeSettingsTextField(host.getActivity());
			final String prevVal = getStringValue(this.configId);
			// Arrays let the listeners share mutable state. val holds the latest text and starts
			// as the stored value; first records whether the keyboard has been shown.
			final String[] val = { prevVal == null ? "" : prevVal };
			final boolean[] first = { false };
			// The field shows the stored value as it was at render time.
			settingsView.setText(prevVal);
			settingsView.setIcon(this.iconRes);
			settingsView.setTag(key);
			settingsView.setMode(this.inputType, this.submitListener);
			if (this.label != null)
				settingsView.setHint(this.label);

			// On back, a final write and a change log happen only if the latest text differs from
			// the value at render time; this write passes the real previous value.
			host.setBackListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!val[0].equals(prevVal)) {
						setStringValue(configId, val[0], prevVal, settingsView, TextFieldSetting.this);
						logChange(TextFieldSetting.this, host, prevVal, val[0]);
					}
				}
			});

			settingsView.setOnValueChanged(new WazeSettingsTextField.ValueChangeListener()
			{
				@Override
				public void onValueChanged(WazeSettingsTextField view, Editable value)
				{
					// With clearOnFocus set, the keyboard is shown on the first change only.
					if (clearOnFocus && !first[0]) {
						settingsView.showKeyboard();
						first[0] = true;
					}
					val[0] = value.toString();
					// Every edit is written at once with a null previous value; the back listener
					// later supplies the real one.
					setStringValue(configId, value.toString(), null, settingsView, TextFieldSetting.this);
				}
			});

			settingsView.setOnValueImmediateChanged(new WazeSettingsTextField.ValueChangeListener()
			{
				@Override
				public void onValueChanged(WazeSettingsTextField view, Editable str)
				{
					// Any immediate edit keeps the save button disabled.
					host.setSaveEnabled(false);
				}
			});

			// No save button for textfield
			host.setSaveEnabled(false);

			return settingsView;
		}

		TextFieldSetting(String key, int label, String action, int configId, int icon, int inputType)
		{
			super(key, 11, label, action, icon);
			this.configId = configId;
			this.inputType = inputType;
		}

		/**
		 * Uses input type 4 and attaches the submit listener as the field's mode.
		 */
		TextFieldSetting(String key, int label, String action, int configId, int icon, View.OnClickListener submit)
		{
			this(key, label, action, configId, icon, 4);
			this.submitListener = submit;
		}

		TextFieldSetting enableClearOnFocus() {
			this.clearOnFocus = true;
			return this;
		}
	}

	/**
	 * Type 5 row that shows the stored option's label and opens its options as a separate page,
	 * where OptionSetting rows call select.
	 */
	public static class SelectionSetting extends ContainerSetting
	{
		public int configId;
		OptionSetting selectedOption;

		@Override
		public View createView(PageHost host) { return buildRowView(host); }

		SelectionSetting(String key, int label, String action, int configId, OptionSetting[] options, int iconRes)
		{
			super(key, 5, label, action, options, iconRes);
			this.configId = configId;
		}

		SelectionSetting(String key, int label, String action, int configId, OptionSetting[] options)
		{
			this(key, label, action, configId, options, 0);
		}

		// returns the label of the child whose key matches the given value
		String labelFor(String value) {
			// Returns the label of the first option whose key equals the value, or "UNKNOWN" when
			// none does.
			for (Setting option : this.children)
				if (value.equals(option.key))
					return option.label;
			return "UNKNOWN";
		}

		public WazeSettingsView buildRowView(final PageHost host)
		{
			WazeSettingsView settingsView = new WazeSettingsView(host.getActivity());
			settingsView.setText(this.label);
			// The value label is shown only when options exist.
			if (children != null)
				settingsView.setValueText(labelFor(getStringValue(this.configId)));
			settingsView.setIconResource(this.iconRes);
			settingsView.setType(0);
			settingsView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v1)
				{
					logClick(SelectionSetting.this, host);
					// mark only the currently stored option as selected
					if (children != null) {
						// Flags only the option whose key equals the stored value, so the options
						// page highlights it.
						String value = getStringValue(configId);
						for (Setting item : children) {
							if (item instanceof OptionSetting)
								((OptionSetting)item).setSelected(item.key.equals(value));
						}
					}

					Intent i = new Intent(host.getActivity(), SettingsPageActivity.class);
					i.putExtra("model", SelectionSetting.this.getPath());
					// The origin is added only when the host has a page model.
					if (host.getPageModel() != null)
						i.putExtra("origin", host.getPageModel().action);
					host.getActivity().startActivityForResult(i, 5000);
				}
			});
			settingsView.setTag(key);
			return settingsView;
		}

		/**
		 * Order matters: the old value is read before the write, so the log reports the real
		 * change. The page is then marked dirty and a refresh with 20001 is requested.
		 */
		public void select(OptionSetting item, PageHost host)
		{
			selectedOption = item;

			String prev = getStringValue(this.configId);
			logChange(SelectionSetting.this, host, prev, selectedOption.key);
			setStringValue(this.configId, selectedOption.key, prev, null, this);
			host.getPageModel().dirty = true;
			host.requestRefresh(20001);
		}

		/** Replaces the options, such as a list the engine answers when the row is built. */
		void setOptions(Setting[] options)
		{
			setChildren(options);
		}

		/**
		 * Reports no children, so findSettingIn cannot descend into the options, even though
		 * rendering still uses the children field.
		 */
		@Override
		public Setting[] getChildren() {
			return null;
		}
	}

	/**
	 * Option rendered as a large card with a title, a description and a separate icon when
	 * selected.
	 */
	public static class DescribedOptionSetting extends OptionSetting
	{
		int displayRes;
		@Override
		public View createView(final PageHost host)
		{
			BigChoiceOption option = new BigChoiceOption(host.getActivity());
			option.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The cast requires the host page model to be a SelectionSetting, which holds
					// while options are shown on their selection page.
					SelectionSetting parent = (SelectionSetting) host.getPageModel();
					parent.select(DescribedOptionSetting.this, host);
				}
			});

			option.setTitle(this.label);
			option.setIcon(this.iconRes);
			option.setSelected(this.selected);

			// When a description resource is set, it is resolved on every render, like labels.
			if (displayRes != -1)
				description = DisplayStrings.displayString(displayRes);
			option.setDescription(this.description);

			// A selected card replaces the normal icon with selectedIconRes.
			if (this.selected)
				option.setIcon(this.selectedIconRes);

			return option;
		}

		DescribedOptionSetting(String key, String title, int display, int iconRes, int selectedIconRes)
		{
			super(key, title, iconRes);
			displayRes = display;
			if (display != -1)
				this.description = DisplayStrings.displayString(display);
			this.selectedIconRes = selectedIconRes;
		}

		/**
		 * Passes -1 so createView never replaces this literal description.
		 */
		DescribedOptionSetting(String key, String title, String description, int iconRes, int selectedIconRes)
		{
			this(key, title, -1, iconRes, selectedIconRes);
			this.description = description;
		}
	}

	/**
	 * Type 15 horizontally scrolling card picker that writes the picked option's key.
	 */
	public static class PickerListSetting extends OptionsSetting
	{
		boolean compact;

		PickerListSetting(String key, int title, String action, int configId, OptionSetting[] options, boolean compact)
		{
			super(key, 15, title, action, configId, options, 0);
			this.compact = compact;
		}

		@Override
		public View createView(final PageHost host)
		{
			final HorizontalScrollCardSelector selector = new HorizontalScrollCardSelector(host.getActivity());
			// Options are added before setupViews(), and the selection is set after it.
			for (OptionSetting option : this.options)
				selector.addItem(option.label, option.description,
								host.getActivity().getResources().getDrawable(option.iconRes),
								host.getActivity().getResources().getDrawable(option.selectedIconRes));
			// Captured at render and -1 when the stored value matches no option; the selector then
			// shows option 0, and "" is logged as the old value.
			final int idx = findSelectedIndex();
			selector.setOnItemPicked(new HorizontalScrollCardSelector.OnScrollItemPickedListener()
			{
				@Override
				public void onItemPicked(int val)
				{
					Logger.log("setting config to " + options[val].key);
					// The old value written and logged is the option selected at render time, not
					// an earlier pick in the same view.
					setStringValue(configId, options[val].key, idx == -1 ? "" : options[idx].key, selector, PickerListSetting.this);
					logChange(PickerListSetting.this, host, idx == -1 ? "" : options[idx].key, options[val].key);
					host.getPageModel().dirty = true;
				}
			});
			if (this.compact)
				selector.enableLargeMode();
			selector.setupViews();
			// Selection is applied only after setupViews has built the cards.
			selector.setSelected(idx != -1 ? idx : 0);
			selector.setTag(key);

			return selector;
		}
	}

	/**
	 * Type 15 row of fixed cards, one per option in order, sharing the pick and logging rules of
	 * PickerListSetting.
	 */
	public static class RadioListSetting extends OptionsSetting
	{
		RadioListSetting(String key, int title, String action, int configId, OptionSetting[] options, int iconRes)
		{
			super(key, 15, title, action, configId, options, iconRes);
		}
		RadioListSetting(String key, int title, String action, int configId, OptionSetting[] options)
		{
			this(key, title, action, configId, options, 0);
		}

		@Override
		public View createView(final PageHost host)
		{
			final HorizontalCardSelector selector = new HorizontalCardSelector(host.getActivity());
			for (int i = 0; i < this.options.length; i++)
				selector.setOption(this.options[i].label,
								host.getActivity().getResources().getDrawable(this.options[i].iconRes),
								host.getActivity().getResources().getDrawable(this.options[i].selectedIconRes), i);
			final int idx = findSelectedIndex();
			selector.setSelected(idx != -1 ? idx : 0);
			selector.setOnItemPicked(new HorizontalCardSelector.OnCardPickedListener()
			{
				@Override
				public void onCardPicked(int val)
				{
					setStringValue(configId, options[val].key, idx == -1 ? "" : options[idx].key, selector, RadioListSetting.this);
					logChange(RadioListSetting.this, host, idx == -1 ? "" : options[idx].key, options[val].key);
					host.getPageModel().dirty = true;
				}
			});
			selector.setTag(key);

			return selector;
		}
	}

	/**
	 * Type 4 row with a dropdown selector on its right.
	 */
	public static class DropdownSetting extends OptionsSetting
	{
		@Override
		public View createView(final PageHost host)
		{
			final WazeSettingsView settingsView = new WazeSettingsView(host.getActivity());
			settingsView.setText(this.label);
			settingsView.setIconResource(this.iconRes);
			SelectorView selector = new SelectorView(host.getActivity());
			String[] optionValues = new String[this.options.length];
			for (int i = 0; i < this.options.length; i++)
				optionValues[i] = this.options[i].label;

			selector.setOptions(optionValues);
			// A stored value that matches no option shows the first option.
			int idx = findSelectedIndex();
			selector.setValue(idx == -1 ? 0 : idx, false);

			selector.setValueListener(new SelectorView.OnValueChangedListener()
			{
				@Override
				public void onValueChanged(int val)
				{
					// Unlike the card pickers, the old value is read at each change, so
					// consecutive picks log accurate from and to values.
					String prev = getStringValue(configId);
					setStringValue(configId, options[val].key, prev, settingsView, DropdownSetting.this);
					logChange(DropdownSetting.this, host, prev, options[val].key);
					host.getPageModel().dirty = true;
				}
			});

			settingsView.setRightDecor(selector);
			settingsView.setTag(key);

			return settingsView;
		}

		DropdownSetting(String key, int title, String action, int configId, OptionSetting[] options, int iconRes)
		{
			super(key, 4, title, action, configId, options, iconRes);
		}
		DropdownSetting(String key, int title, String action, int configId, OptionSetting[] options)
		{
			this(key, title, action, configId, options, 0);
		}
	}

	/**
	 * Base for lists of options bound to one string id; each option's key is the stored value.
	 */
	abstract static class OptionsSetting extends Setting
	{
		public int configId;
		public OptionSetting[] options;

		OptionsSetting(String key, int type, int label, String action, int configId, OptionSetting[] options, int iconRes)
		{
			super(key, type, label, action, iconRes);
			this.configId = configId;
			this.options = options;
		}

		/**
		 * Linear scan by key; returns the first match, or -1 when nothing matches, including a
		 * null stored value. For example, keys "a", "b", "c" with "b" stored give 1.
		 */
		int findSelectedIndex() {
			String value = getStringValue(this.configId);
			for (int i = 0; i < options.length; i++)
				if (options[i].key.equals(value))
					return i;
			return -1;
		}

		/**
		 * Null when the stored value matches no option.
		 */
		public OptionSetting getSelectedOption() {
			int i = findSelectedIndex();
			return i == -1 ? null : options[i];
		}
	}

	/**
	 * Selection row that is also its own registered value: writes go to SettingsNativeManager and
	 * reads return the cached language code.
	 */
	public static class LanguageSetting extends SelectionSetting implements SettingValue
	{
		String selectedValue = "";
		@Override
		public View createView(PageHost host) { return buildRowView(host); }

		@Override
		public void applyValue(View parent, Setting model, String value, String formerlySelected)
		{
			// Caches the code so getValue can answer without asking the native side.
			SettingsNativeManager.getInstance().setLanguage(value);
			this.selectedValue = value;
		}

		@Override
		public String getValue()
		{
			return selectedValue;
		}

		@Override
		public WazeSettingsView buildRowView(final PageHost host)
		{
			final WazeSettingsView view = super.buildRowView(host);
			// A length of 1 means only the loading placeholder is present, so the language list is
			// fetched asynchronously while the row shows progress.
			if (children.length == 1) {
				view.showProgress();
				SettingsNativeManager.getInstance().getLanguages(new SettingsNativeManager.LanguagesCallback()
				{
					@Override
					public void onLanguagesLoaded(SettingsValue[] settingsValues)
					{
						OptionSetting[] newChildren = new OptionSetting[settingsValues.length];
						for (int i = 0; i < settingsValues.length; i++) {
							newChildren[i] = new OptionSetting(settingsValues[i].value, settingsValues[i].display, 0);
							if (settingsValues[i].isSelected)
								selectedValue = settingsValues[i].value;
						}
						setChildren(newChildren);
						// Reads back through the registered id, which resolves to this object's
						// selectedValue.
						view.setValueText(labelFor(getStringValue(configId)));
						view.hideProgress();
					}
				});
			}

			return view;
		}

		LanguageSetting(String key, int title, String action)
		{
			// super gets id 0 and no options; the real id comes from registering this object.
			super(key, title, action, 0, null);
			this.configId = SettingsRegistry.register(this);

			// Assigned directly, bypassing setChildren, so the placeholder's parent stays null.
			this.children = new Setting[1];
			// Placeholder option: when rendered on the selection page, it fetches the languages,
			// swaps them in as children and rebuilds the page.
			this.children[0] = new OptionSetting("loader", "LOADING")
			{
				@Override
				public View createView(final PageHost host)
				{
					WazeSettingsView view = new WazeSettingsView(host.getActivity());
					view.setText(0);
					view.showProgress();
					SettingsNativeManager.getInstance().getLanguages(new SettingsNativeManager.LanguagesCallback()
					{
						@Override
						public void onLanguagesLoaded(SettingsValue[] settingsValues)
						{
							OptionSetting[] newChildren = new OptionSetting[settingsValues.length];
							for (int i = 0; i < settingsValues.length; i++) {
								newChildren[i] = new OptionSetting(settingsValues[i].value, settingsValues[i].display, 0);
								if (settingsValues[i].isSelected)
									selectedValue = settingsValues[i].value;
							}
							// The cast requires the host activity to be a SettingsPageActivity.
							setChildren(newChildren);
							((SettingsPageActivity)host.getActivity()).setupPage();
						}
					});
					return view;
				}
			};
		}
	}

	/**
	 * Type 6 row for one choice on a selection page; a click hands this option to the page's
	 * SelectionSetting.select.
	 */
	public static class OptionSetting extends Setting
	{
		boolean selected;
		int selectedIconRes;
		Drawable iconDrawable;
		String description;

		@Override
		public View createView(final PageHost host)
		{
			WazeSettingsView settingsView = new WazeSettingsView(host.getActivity());
			settingsView.setText(this.label);
			if (iconDrawable != null)
				settingsView.setIcon(iconDrawable);
			else
				settingsView.setIconResource(this.iconRes);
			// A selected option uses type 8; others keep the default row type.
			if (this.selected)
				settingsView.setType(8);
			settingsView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v1)
				{
					// The cast requires the host page model to be a SelectionSetting.
					SelectionSetting parent = (SelectionSetting) host.getPageModel();
					parent.select(OptionSetting.this, host);
				}
			});
			return settingsView;
		}

		void setSelected(boolean selected)
		{
			this.selected = selected;
		}

		OptionSetting(String key, int title, int iconRes)
		{
			super(key, 6, title, null, iconRes);
		}
		OptionSetting(String key, int title)
		{
			this(key, title, 0);
		}

		/**
		 * Constructors that take a String title pass -1, so render never overwrites the literal
		 * label.
		 */
		OptionSetting(String key, String title, int icon)
		{
			this(key, -1, icon);
			this.label = title;
		}

		OptionSetting(String key, int title, int iconRes, int selectedIconRes)
		{
			this(key, -1, iconRes);
			// Resolved once here rather than kept in labelRes, so this label does not follow a
			// later locale change.
			this.label = DisplayStrings.displayString(title);
			this.selectedIconRes = selectedIconRes;
		}

		OptionSetting(String key, String title, int iconRes, int selectedIconRes)
		{
			this(key, -1, iconRes);
			this.label = title;
			this.selectedIconRes = selectedIconRes;
		}

		OptionSetting(String key, String title) {
			this(key, -1, 0);
			this.label = title;
		}

		/**
		 * Routed through the String constructor with icon ids 0, and the drawable takes precedence
		 * in createView.
		 */
		OptionSetting(String key, String title, Drawable iconDrawable) {
			this(key, title, 0, 0);
			this.iconDrawable = iconDrawable;
		}
	}

	/**
	 * Adapts the string-based SettingValue contract to booleans for subclasses.
	 */
	public static abstract class BoolValue implements SettingValue
	{
		public void applyValue(View parent, Setting model, String value, String formerlySelected)
		{
			// Boolean.valueOf yields true only for "true" in any case; null and any other text
			// give false.
			this.applyBool(parent, model,
							Boolean.valueOf(value),
							Boolean.valueOf(formerlySelected));
		}


		public String getValue()
		{
			return "" + readBool();
		}


		abstract void applyBool(View parent, Setting model, boolean value, boolean wasSelected);
		abstract boolean readBool();
	}

	/**
	 * Adapts the string-based contract to ints; setIntValue always passes numeric strings.
	 */
	public static abstract class IntValue implements  SettingValue
	{
		public void applyValue(View parent, Setting model, String value, String formerValue)
		{
			// Integer.valueOf throws NumberFormatException for null or non-numeric text.
			this.applyInt(parent, model,
							Integer.valueOf(value),
							Integer.valueOf(formerValue));
		}

		public String getValue()
		{
			return "" + readInt();
		}

		abstract int readInt();
		abstract void applyInt(View parent, Setting model, int value, int formerValue);
	}

	/**
	 * Read-only value: writes are ignored and subclasses supply only getValue.
	 */
	public static abstract class NoOpValue implements SettingValue
	{
		public void applyValue(View v, Setting model, String value, String formerValue) {}
	}

	/**
	 * Read-only boolean, as used by setCondition to show or hide items.
	 */
	public static abstract class ToggleValue extends NoOpValue
	{
		public String getValue()
		{
			return "" + this.readBool();
		}

		public abstract boolean readBool();
	}

	/**
	 * Stores a bool in ConfigManager, optionally inverted in both directions by XOR.
	 */
	public static class BoolConfigValue implements SettingValue
	{
		int configId;
		boolean inverted;
		BoolConfigValue(int configId)
		{
			this.configId = configId;
			inverted = false;
		}

		BoolConfigValue(int configId, boolean inverse)
		{
			this.configId = configId;
			inverted = inverse;
		}

		public void applyValue(View parent, Setting model, String value, String formerValue)
		{
			boolean val = Boolean.valueOf(value);
			boolean prev = Boolean.valueOf(formerValue);
			// For example, with inverted set, applying "true" stores false, and getValue then
			// reports "true" again.
			setBoolValue(configId, val ^ inverted, prev ^ inverted, parent, model);
		}


		public String getValue()
		{
			return "" + (getBoolValue(configId) ^ inverted);
		}

	}

	/**
	 * Exposes an int config entry as a registered value.
	 */
	public static class IntConfigValue implements SettingValue
	{
		int configId;
		IntConfigValue(int configId)
		{
			this.configId = configId;
		}

		public void applyValue(View parent, Setting model, String value, String formerValue)
		{
			int val = Integer.valueOf(value);
			int prev = Integer.valueOf(formerValue);
			setIntValue(configId, val, prev, parent, model);
		}

		public String getValue()
		{
			return "" + getIntValue(configId);
		}
	}

	/**
	 * Contract for registered values: values and previous values travel as strings, together with
	 * the view and model that triggered the write.
	 */
	public interface SettingValue
	{
		void applyValue(View anchor, Setting model, String value, String formerValue);
		String getValue();
	}


	// pushes a navigation page onto the active quick settings page
	static void notifyPageChange(NavigationSetting setting, String prev)
	{
		// Without an active quick settings page the request is dropped.
		QuickSettingsPage page = QuickSettingsPage.getActive();

		if (page != null && setting != null)
			page.pushPage(setting, prev);
	}



	/** Value/Setting resolvers **/
	static String getStringValue(int id)
	{
		// Callers that use 0 to mean "none", such as render and updateSummary, check for it before
		// reading.
		if (id > 0)
			return ConfigManager.getInstance().getConfigValueString(id);
		// Maps the negative id back to its list index, e.g. -3 reads index 2.
		return registeredValues.get((-id - 1)).getValue();
	}
	static void setStringValue(int id, String value, String prevVal, View parent, Setting model)
	{
		// Config writes ignore the previous value, view and model; only registered values receive
		// them.
		if (id > 0)
			ConfigManager.getInstance().setConfigValueString(id, value);
		else
			registeredValues.get((-id - 1)).applyValue(parent, model, value, prevVal);
	}

	static boolean getBoolValue(int id){
		if (id > 0)
			return ConfigManager.getInstance().getConfigValueBool(id);
		return Boolean.valueOf(registeredValues.get((-id - 1)).getValue());
	}
	static void setBoolValue(int id, boolean value, boolean prevVal, View parent, Setting model) {
		// Registered values receive both booleans as "true" or "false" strings.
		if (id > 0)
			ConfigManager.getInstance().setConfigValueBool(id, value);
		else
			registeredValues.get((-id - 1)).applyValue(parent, model, (value + ""), (prevVal + ""));
	}

	static int getIntValue(int id){
		// A registered value's string is parsed, so it must be numeric.
		if (id > 0)
			return ConfigManager.getInstance().getConfigValueInt(id);
		return Integer.valueOf(registeredValues.get((-id - 1)).getValue());
	}

	static void setIntValue(int id, int value, int prevVal, View parent, Setting model)
	{
		// Registered values receive both ints as decimal strings.
		if (id > 0)
			ConfigManager.getInstance().setConfigValueInt(id, value);
		else
			registeredValues.get((-id - 1)).applyValue(parent, model, (value + ""), (prevVal + ""));
	}
}
