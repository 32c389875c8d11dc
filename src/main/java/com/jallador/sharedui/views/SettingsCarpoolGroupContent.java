/*
 * Shows one carpool group as a scrolling list: a header with the group's name, icon and counts
 * plus an invite row, then a matched-members section, then all members with their rank, an
 * optional spinner row, and a footer. The host calls showGroup first, which inflates the layout
 * and builds the adapter, and then setGroupListener, which observes the group through
 * GroupCallbacks and fills both lists through updateGroup. Every group action (edit, delete,
 * leave, remove member) goes through the same callbacks and answers through a result interface,
 * and any nonzero error opens a network-error dialog. Option sheets for the group and for single
 * members lead to confirmation dialogs and log analytics events.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.animation.GridDialog;
import com.jallador.sharedui.animation.MessageDialog;
import com.jallador.sharedui.dialogs.ProgressBarDialog;
import com.jallador.sharedui.views.SettingsCarpoolGroupsContent.CreateGroupDialog;
import com.jallador.sharedui.views.SettingsCarpoolGroupsContent.Group;

import java.util.ArrayList;
import java.util.List;

public class SettingsCarpoolGroupContent extends FrameLayout {
	/**
	 * The group currently shown. showGroup sets it and each successful updateGroup replaces it;
	 * the header row and the option dialogs read it for admin state, name and counts.
	 */
	SettingsCarpoolGroupsContent.Group group;

	RecyclerView recyclerView;
	/**
	 * Full member list. updateGroup stores the list returned by getMembers as is.
	 */
	List<GroupMember> members = new ArrayList<SettingsCarpoolGroupContent.GroupMember>();
	/**
	 * Members flagged isMatched, a subset of members rebuilt on each updateGroup. A matched member
	 * therefore shows twice: once in the matched section and once in the ranked section.
	 */
	List<GroupMember> matchedMembers = new ArrayList<SettingsCarpoolGroupContent.GroupMember>();
	/**
	 * While true, the adapter adds one spinner row just above the footer. It also stops
	 * setGroupListener from starting a second observeGroup.
	 */
	boolean loading = false;

	/**
	 * Host callbacks. They must be set before the header row is created, because that holder's
	 * constructor subscribes to the invite subtitle through them.
	 */
	GroupCallbacks groupListener;

	/**
	 * The constructors only build an empty frame; nothing is inflated until showGroup.
	 */
	public SettingsCarpoolGroupContent(
			Context context) {
		super(context);
	}


	public SettingsCarpoolGroupContent(
			Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	public SettingsCarpoolGroupContent(
			Context context,
			AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * Requires showGroup to have run, since this uses recyclerView and its adapter. Setting
	 * loading before notifying makes getItemCount grow by one, so the spinner row is in place
	 * before the first result arrives.
	 */
	public void setGroupListener(GroupCallbacks groupListener) {
		this.groupListener = groupListener;
		if (!loading) {
			loading = true;
			recyclerView.getAdapter().notifyItemInserted(members.size() + 1);
			this.groupListener.observeGroup(new GroupResultListener() {
				@Override
				public void onGroupResult(int error, Group group) {
					// On error, loading stays true, so the spinner row remains and a later
					// setGroupListener call will not observe again.
					if (error != 0) {
						showNetworkError(error);
					} else { 
						// Clearing the flag before notifying the removal keeps getItemCount in
						// step with the removed row; updateGroup then refreshes everything.
						loading = false;
						recyclerView.getAdapter().notifyItemRemoved(members.size() + 1);
						updateGroup(group);
					}
				}
			});
		}

	}
	
	/**
	 * Must run before setGroupListener. Logs the screen-shown event, inflates the content into
	 * this frame and installs an adapter. The adapter derives its row layout from matchedMembers,
	 * members and loading on every call, so those fields are the only state behind the list.
	 */
	public void showGroup(Context foreignContext, Group group) {
		UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUP_SCREEN_SHOWN)
				.putElement(UiAnalytics.EventParam.ADMIN, group.isAdmin() ? UiAnalytics.UiElement.TRUE : UiAnalytics.UiElement.FALSE)
				.putLong(UiAnalytics.EventParam.NUM_MEMBERS, group.getMemberCount())
				.send();
		
		SettingsCarpoolGroupsContent.loadIcons();
		inflate(foreignContext, ResourceIds.LayoutRes.settings_carpool_group_content, this);
		
		this.group = group;
		recyclerView = (RecyclerView) this.findViewById(ResourceIds.IdRes.recycler);
		// View types: 0 header, 1 member, 2 footer, 4 spinner, 5 all-members section title, 6
		// matched-members section title.
		RecyclerView.Adapter recyclerAdapter = new RecyclerView.Adapter() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// Types 5 and 6 share one holder class; onBindViewHolder picks the title text by
				// asking getItemViewType again. Any other type returns null.
				if (viewType == 0) {
					return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.settings_carpool_group_content_header, parent, false));
				} else if (viewType == 2) {
					return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.settings_carpool_group_content_footer, parent, false));
				} else if (viewType == 1) {
					return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.settings_carpool_group_member_item, parent, false));
				} else if (viewType == 4) {
					return new LoaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.settings_carpool_groups_loader_item, parent, false));
				} else if (viewType == 6 || viewType == 5) {
					return new MemberHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.settings_carpool_group_member_group_header, parent, false));
				} else {
					return null;
				}
			}
			
			@Override
			public void onBindViewHolder(
					RecyclerView.ViewHolder holder, int position) {
				// The second argument marks rows in the matched section. The corner flags are true
				// at the first or last row of either section. The last argument is the 1-based
				// rank in the full list: with 2 matched and 5 members, firstMemberPos is 5, so
				// position 7 gets rank 3.
				if (holder instanceof MemberViewHolder) {
					((MemberViewHolder) holder).bind(
							memberAt(position),
							position < firstMemberPos(),
							(position == firstMatchedPos()) || (position == firstMemberPos()),
							(position == lastMatchedPos()) || (position == lastMemberPos()),
							position - firstMemberPos() + 1);
				} else if (holder instanceof LoaderViewHolder) {
					((LoaderViewHolder)holder).bind();
				} else if (holder instanceof HeaderViewHolder) {
					((HeaderViewHolder)holder).bind();
				} else if (holder instanceof MemberHeaderViewHolder && (getItemViewType(position) == 5)) {
					((MemberHeaderViewHolder)holder).updateTitle(false);
				} else if (holder instanceof MemberHeaderViewHolder && (getItemViewType(position) == 6)) {
					((MemberHeaderViewHolder)holder).updateTitle(true);
				}
			}
			
			@Override
			public int getItemCount() {
				// Header and footer always count. Each section adds its rows plus one title row
				// only when it is non-empty, and loading adds the spinner. Example: 2 matched, 5
				// members and not loading gives 2 + 2 + 1 + 5 + 1 = 11 rows.
				return (2 + matchedMembers.size() + (matchedMembers.size() == 0 ? 0 : 1) + members.size() + (members.size() == 0 ? 0 : 1) + (!loading ? 0 : 1));  
			}

			@Override
			public int getItemViewType(int position) {
				// The checks run in this order so the fixed rows win: header at 0, footer last,
				// spinner just before the footer, then the two section titles, and anything else
				// is a member. With no matched members, matchedHeaderPos returns 0, which the
				// header check already claims, so no matched title appears. With no rows at all
				// and not loading, position 1 is the footer, so no members title appears either.
				if (position == 0) {
					return 0;
				} else if (position == getItemCount() - 1) {
					return 2;
				} else if (loading && position == getItemCount() - 2) { // loading comes before footer
					return 4;
				} else if (position == matchedHeaderPos()) {
					return 6;
				} else if (position == membersHeaderPos()) {
					return 5;
				} else {
					return 1;
				}
			}
			
			@Override
			public long getItemId(int position) {
				// Stable IDs (enabled below) let RecyclerView track rows across
				// notifyDataSetChanged. Member rows use the member's sort key, negated in the
				// matched section so the same member's two rows get different IDs. Other rows use
				// their view type, and -1 covers a missing member.
				int viewType = getItemViewType(position);
				if (viewType == 1) {
					GroupMember member = memberAt(position);
					if (member == null) return -1;
					else if (position < firstMemberPos()) {
						return -member.getSortKey();
					} else {
						return member.getSortKey();
					}
				} else {
					return viewType;
				}
			}
			
			// The position helpers are all derived from the current list sizes. With matched
			// members: title at 1, matched rows from 2, then the all-members title, then members.
			// Without matched members: the all-members title sits at 1 and members start at 2.
			int matchedHeaderPos() {
				return (matchedMembers.size() == 0 ? 0 : 1);
			}
			
			int firstMatchedPos() {
				return matchedHeaderPos() + 1;
			}
			
			int lastMatchedPos() {
				return firstMatchedPos() + matchedMembers.size() - 1;
			}

			int membersHeaderPos() {
				return firstMatchedPos() + matchedMembers.size();
			}
			
			int firstMemberPos() {
				return membersHeaderPos() + 1;
			}
			
			int lastMemberPos() {
				return firstMemberPos() + members.size() - 1;
			}
			
			// Maps a member-row position to its member. Positions in the matched range index
			// matchedMembers and later ones index members. For example, with 2 matched and 5
			// members, position 3 gives matchedMembers[1] and position 6 gives members[1]. Both
			// callers pass only positions whose view type is member; positions before the first
			// matched row or past the last member return null.
			GroupMember memberAt(int position) {
				int firstMemberPos = firstMemberPos();
				int firstMatchedPos = firstMatchedPos();
				if (position < firstMatchedPos) {
					return null;
				}
				if (position < firstMatchedPos + matchedMembers.size()) {
					return matchedMembers.get(position - firstMatchedPos);
				}
				if (position < firstMemberPos + members.size()) {
					return members.get(position - firstMemberPos);
				}
				return null;
			}
		};
		// Without this, RecyclerView ignores getItemId.
		recyclerAdapter.setHasStableIds(true);
		recyclerView.setAdapter(recyclerAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(foreignContext));
		
		// Fall-down animation applied to rows as the list lays them out.
		LayoutAnimationController layoutAnimation = AnimationUtils.loadLayoutAnimation(getContext(), ResourceIds.AnimRes.layout_animation_fall_down);
		recyclerView.setLayoutAnimation(layoutAnimation );
	}
	
	/**
	 * Called with each successful result from observe, remove or edit. Rebuilds matchedMembers in
	 * member order, then refreshes every row, since section sizes and all positions may have
	 * shifted.
	 */
	private void updateGroup(Group group) {
		this.group = group;
		members = group.getMembers();
		
		matchedMembers.clear();
		for (GroupMember member: members) {
			if (member.isMatched()) { matchedMembers.add(member); }
		}
		recyclerView.getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * Opens the group options sheet; its items depend on whether the user is an admin.
	 */
	public void showOptions() {
		(new GroupOptionsDialog(getContext())).show();
	}
	
	/**
	 * Spinner row shown while loading; each bind starts its animation.
	 */
	static class LoaderViewHolder extends RecyclerView.ViewHolder {

		LoaderViewHolder(View v) {
			super(v);
		}
		
		void bind() {
			((ProgressAnimation) itemView.findViewById(ResourceIds.IdRes.loader_item)).startSpinner();	
		}
	}
	
	/**
	 * Title row for either section. The count is the live list size at bind time.
	 */
	class MemberHeaderViewHolder extends RecyclerView.ViewHolder {

		MemberHeaderViewHolder(View v) {
			super(v);
		}
		
		void updateTitle(boolean forMatches) {
			if (forMatches) {
				((SettingsTitleText) itemView.findViewById(ResourceIds.IdRes.members_title)).setText(
					Localizer.the().formatString(ResourceIds.StringRes.CARPOOL_GROUP_LIST_NUM_MATCHED_MEMBERS, new Object[]{matchedMembers.size()}));
			}	 else {
				((SettingsTitleText) itemView.findViewById(ResourceIds.IdRes.members_title)).setText(
						Localizer.the().formatString(ResourceIds.StringRes.CARPOOL_GROUP_LIST_NUM_MEMBERS, new Object[]{members.size()}));
			}
		}
	}
	
	class FooterViewHolder extends RecyclerView.ViewHolder {
		FooterViewHolder(View v) {
			super(v);
		}
	}
	
	/**
	 * Keeps the member last bound, so the async image callback can tell whether the row was
	 * rebound to someone else.
	 */
	class MemberViewHolder extends RecyclerView.ViewHolder {
		GroupMember member;

		MemberViewHolder(View v) {
			super(v);
		}
		
		/**
		 * Resets the row view first because holders are recycled and may still carry another
		 * member's text, icon or decor. A null member leaves the row untouched.
		 */
		void bind(final GroupMember member, final boolean onRoute, boolean isTopRoundCorner, boolean isBottomRoundCorner, int memberPos) {
			if (member == null) { return; }
			
			this.member = member;
			
			final WazeSettingsView settingsView = (WazeSettingsView) this.itemView.findViewById(ResourceIds.IdRes.member_item);
			
			settingsView.reset();

			String nameStr;
			// The user's own row shows a localized self label instead of their name.
			if (member.isSelf()) {
				nameStr = Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_SELF_USER);
			} else {
				nameStr = member.getName();
			}
			// The admin suffix follows a space and is styled only over its own span: darker color
			// and 60% size, from length minus suffix length to the end. For example, a 3-character
			// name, a space and a 5-character suffix make 9 characters, with spans over 4..9.
			if (member.isAdmin()) {
				String suffix = Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_ADMIN_USER);
				SpannableStringBuilder displayName = new SpannableStringBuilder()
					.append(nameStr)
					.append(" ")
					.append(suffix);
				displayName.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(ResourceIds.ColorRes.Dark700)), displayName.length() - suffix.length(), displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				displayName.setSpan(new RelativeSizeSpan(0.6f), displayName.length() - suffix.length(), displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				settingsView.setSpannedText(displayName);
			} else {
				settingsView.setText(nameStr);
			}
			settingsView.setValueText(Localizer.the().formatString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_NUM_RIDES, new Object[]{member.getRideCount()}));
			
			
			// The placeholder goes in first, so a recycled row never shows the previous photo
			// while the new one loads at 40dp square.
			settingsView.setIcon(new CircleBitmapDrawable(getContext(), ResourceIds.DrawableRes.person_photo_placeholder, 0));
			Localizer.the().loadImage(member.getImageUrl(), DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(40), new Localizer.ImageCallback() { 
				@Override
				public void onImageLoaded(Bitmap image) {
					// The holder may have been rebound to another member while loading
					if (member == MemberViewHolder.this.member) { 
						if (image != null) {
							settingsView.setIcon(new CircleBitmapDrawable(image, 0));
						}
					}
				}
			});
			// Every tap is logged, with a separate action value for matched rows, but the options
			// sheet opens only for other members.
			settingsView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUP_SCREEN_CLICKED)
							.putElement(UiAnalytics.EventParam.ACTION, onRoute ? UiAnalytics.UiElement.MEMBER_ON_ROUTE : UiAnalytics.UiElement.MEMBER)
							.send();
					if (!member.isSelf()) {
						(new MemberOptionsDialog(view.getContext(), member)).show();
					}
				}
			});
			
			// Matched rows get an ask pill instead of the rank tag; other rows clear the decor and
			// show their rank.
			if (onRoute) {
				this.itemView.findViewById(ResourceIds.IdRes.leaderboard_tag).setVisibility(View.GONE);
				View askPill = View.inflate(this.itemView.getContext(), ResourceIds.LayoutRes.ask_pill, null);
				((TextView)askPill.findViewById(ResourceIds.IdRes.ask_button_text)).setText(Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_OFFER_BUTTON_TITLE));
				settingsView.setRightDecor(askPill);
				
				// A view inflated with a null root has no layout params of its own, so they are
				// read only after setRightDecor. The casts require FrameLayout params. Margins are
				// 16dp in pixels, for example 32 px at density 2.
				askPill.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
				askPill.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
				((FrameLayout.LayoutParams) askPill.getLayoutParams()).gravity = Gravity.CENTER;
				((FrameLayout.LayoutParams) askPill.getLayoutParams()).rightMargin = Math.round(16*askPill.getContext().getResources().getDisplayMetrics().density);
				((FrameLayout.LayoutParams) askPill.getLayoutParams()).leftMargin = Math.round(16*askPill.getContext().getResources().getDisplayMetrics().density);
				askPill.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUP_SCREEN_CLICKED)
								.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.ASK)
								.send();
						askMember(member);
					}
				});
			} else {
				settingsView.setRightDecor(null);
				this.itemView.findViewById(ResourceIds.IdRes.leaderboard_tag).setVisibility(View.VISIBLE);
				((TextView)this.itemView.findViewById(ResourceIds.IdRes.leaderboard_tag_text)).setText("" + memberPos);
			}
			
			// Corner style code: 3 for a one-row section, 1 for a first row, 2 for a last row, 0
			// in between.
			if (isTopRoundCorner && isBottomRoundCorner) {
				settingsView.setPosition(3);
			} else if (isTopRoundCorner) {
				settingsView.setPosition(1);
			} else if (isBottomRoundCorner) {
				settingsView.setPosition(2);
			} else {
				settingsView.setPosition(0);
			}
		}
	}
	
	/**
	 * The constructor wires the fixed texts and the invite row once per holder; bind refreshes
	 * only the group-dependent fields. The subtitle callback writes into this holder's view
	 * whenever the host reports, and null selects the default text.
	 */
	class HeaderViewHolder extends RecyclerView.ViewHolder {

		HeaderViewHolder(final View view) {
			super(view);
			((WazeTextViewBase)view.findViewById(ResourceIds.IdRes.header_subtitle)).setText(Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_SUBTITLE));
			((WazeSettingsView)view.findViewById(ResourceIds.IdRes.invite_button)).setText(Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_INVITE));
			groupListener.observeInviteSubtitle(new InviteSubtitleListener() {
				public void onInviteSubtitle(String subtitle) {
					if (subtitle == null) {
						((WazeSettingsView)view.findViewById(ResourceIds.IdRes.invite_button)).setValueText(Localizer.the().formatString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_INVITE_SUBTITLE_DEFAULT, new Object[0]));	
					} else {
						((WazeSettingsView)view.findViewById(ResourceIds.IdRes.invite_button)).setValueText(Localizer.the().formatString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_INVITE_SUBTITLE, new Object[]{subtitle}));
					}
				};
			});
			((WazeSettingsView)view.findViewById(ResourceIds.IdRes.invite_button)).setIconResource(ResourceIds.DrawableRes.colorful_gift_icon);
			view.findViewById(ResourceIds.IdRes.invite_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The invite tap is logged only once the host has created an invite; then the
					// share sheet opens with the group name and link.
					groupListener.invite(new InviteListener() {
						@Override
						public void onInviteCreated(String code, String link) {
							UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUP_SCREEN_CLICKED)
									.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.INVITE)
									.send();
							shareGroup(getContext(), group.getName(), code, link);
						}
					});
				}
			});
			((TextView)view.findViewById(ResourceIds.IdRes.admin_pill_label)).setText(Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_ADMIN_BADGE));
			((TextView)view.findViewById(ResourceIds.IdRes.member_count_lbl)).setText(Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_MEMBERS_LABEL));
			((TextView)view.findViewById(ResourceIds.IdRes.rides_count_lbl)).setText(Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_RIDES_LABEL));
		}
		
		void bind() {
			// INVISIBLE rather than GONE keeps the pill's space, so the header layout matches for
			// admins and members.
			itemView.findViewById(ResourceIds.IdRes.admin_pill).setVisibility(group.isAdmin() ? View.VISIBLE : View.INVISIBLE);
			((WazeTextViewBase)itemView.findViewById(ResourceIds.IdRes.group_name)).setText(group.getName());
			((ImageView)itemView.findViewById(ResourceIds.IdRes.group_image)).setImageResource(SettingsCarpoolGroupsContent.getIconResource(group.getIconIndex()));
			((TextView)itemView.findViewById(ResourceIds.IdRes.member_count)).setText("" + group.getMemberCount());
			((TextView)itemView.findViewById(ResourceIds.IdRes.rides_count)).setText("" + group.getRideCount());

		}
	}
	
	/**
	 * Member data supplied by the host. getSortKey also serves as the row's stable ID, negated for
	 * matched rows.
	 */
	public interface GroupMember {
		String getName();

		String getDisplayName();

		String getImageUrl();

		int getRideCount();

		boolean isMatched();

		boolean isAdmin();

		boolean isSelf();

		long getSortKey();
	};
	
	/**
	 * Host side of every group action. Each method taking a listener answers through that
	 * listener; this screen treats error 0 as success and any other value as a network failure.
	 */
	public interface GroupCallbacks {
		public void onGroupExited();
		public void updateGroup2(String newName, int newIconIndex, GroupResultListener listener);
		public void observeGroup(GroupResultListener listener);
		public void deleteGroup2(boolean force, DeleteResultListener listener);
		public void askMember(GroupMember member);
		public void removeMember(GroupMember member, GroupResultListener listener);
		public void observeInviteSubtitle(InviteSubtitleListener listener);
		public void invite(InviteListener listener);
		public void leaveGroup2(GroupResultListener listener);
		public void openProfile(GroupMember member);
		public void openChat(GroupMember member);
	};
	
	/**
	 * With error 0, group is the updated group used to refresh the list; any other value opens the
	 * network-error dialog.
	 */
	public static interface GroupResultListener {
		void onGroupResult(int error, Group group);
	}
	
	/**
	 * needConfirmation selects which success message follows a delete.
	 */
	public static interface DeleteResultListener {
		void onDeleteResult(int error, boolean needConfirmation);
	}
	
	public static interface InviteListener {
		void onInviteCreated(String code, String link);
	}
	
	/**
	 * A null value selects the default invite subtitle.
	 */
	public static interface InviteSubtitleListener {
		void onInviteSubtitle(String lastSharedTo);
	}

	/**
	 * Static, so it works without a shown screen. Launches a plain-text ACTION_SEND through the
	 * system chooser, with a localized subject and chooser title.
	 */
	public static void shareGroup(Context context, String name, String code, String link) {
		// Share text: a message about the group followed by the last argument
		String message = Localizer.the().formatString(ResourceIds.StringRes.CARPOOL_GROUPS_SHARE_MESSAGE_PS, new Object[]{name});
		
		message += "\n\n" + link;
	    Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.putExtra(
				android.content.Intent.EXTRA_SUBJECT,
				Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_SHARE_INTENT_TITLE));
	    share.putExtra(android.content.Intent.EXTRA_TEXT, message);
	    share.setType("text/plain");
	    context.startActivity(Intent.createChooser(
	    		share, Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_SHARE_VIA)));
	}
	
	/**
	 * These three pass straight through to the host callbacks.
	 */
	private void askMember(GroupMember member) {
		groupListener.askMember(member);
	}
	
	private void openChat(GroupMember member) {
		groupListener.openChat(member);
	}
	
	private void openProfile(GroupMember member) {
		groupListener.openProfile(member);
	}
	
	/**
	 * Only the positive button removes the member; cancel or back just closes the dialog.
	 */
	private void confirmRemoveMember(final GroupMember member) {
		(new MessageDialog.MessageDialogBuilder(getContext()))
			.setTitle(Localizer.the().formatString(ResourceIds.StringRes.CARPOOL_GROUPS_REMOVE_MEMBER_TITLE, new Object[]{member.getDisplayName()}))
			.setMessage(Localizer.the().formatString(ResourceIds.StringRes.CARPOOL_GROUPS_REMOVE_MEMBER_SUBTITLE, new Object[]{member.getDisplayName()}))
			.setPositiveButton(ResourceIds.StringRes.CARPOOL_GROUPS_REMOVE_MEMBER_OK, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					removeMember(member);
				}
			})
			.setPositiveButtonColor(this.getContext().getResources().getColor(ResourceIds.ColorRes.Red500))
			.setNegativeButton(ResourceIds.StringRes.CARPOOL_GROUPS_REMOVE_MEMBER_CANCEL, null)
			.setAnalyticsEvent(UiAnalytics.EventName.RW_REMOVE_MEMBER_POPUP)
			.setCancelable(true)
			.show();
	}
	
	/**
	 * A progress dialog stays up until the host answers. On success, the returned group replaces
	 * the current one.
	 */
	private void removeMember(GroupMember member) {
		final ProgressBarDialog progressDialog = new ProgressBarDialog(getContext(), null, 0);
		progressDialog.show();
		
		groupListener.removeMember(member, new GroupResultListener() {
			@Override
			public void onGroupResult(int error, Group newGroup) {
				progressDialog.dismiss();
				if (error != 0) {
					showNetworkError(error);
				} else {
					updateGroup(newGroup);
				}
			}
		});
	}
	
	/**
	 * Leaving uses the same confirm-then-act pattern as removal.
	 */
	private void confirmLeaveGroup() {
		(new MessageDialog.MessageDialogBuilder(getContext()))
			.setTitle(Localizer.the().formatString(ResourceIds.StringRes.CARPOOL_GROUPS_LEAVE_GROUP_TITLE, new Object[]{group.getName()}))
			.setMessage(Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_LEAVE_GROUP_SUBTITLE))
			.setPositiveButton(ResourceIds.StringRes.CARPOOL_GROUPS_LEAVE_GROUP_OK, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					leaveGroup();
				}
			})
			.setPositiveButtonColor(this.getContext().getResources().getColor(ResourceIds.ColorRes.Red500))
			.setNegativeButton(ResourceIds.StringRes.CARPOOL_GROUPS_LEAVE_GROUP_CANCEL, null)
			.setAnalyticsEvent(UiAnalytics.EventName.RW_LEAVE_GROUP_POPUP)
			.setCancelable(true)
			.show();
	}
	
	/**
	 * Success hands control back to the host through onGroupExited instead of refreshing the list,
	 * since the user is no longer in the group.
	 */
	private void leaveGroup() {
		final ProgressBarDialog progressDialog = new ProgressBarDialog(getContext(), null, 0);
		progressDialog.show();
		
		groupListener.leaveGroup2(new GroupResultListener() {
			@Override
			public void onGroupResult(int error, Group newGroup) {
				progressDialog.dismiss();
				if (error != 0) {
					showNetworkError(error);
				} else {
					groupListener.onGroupExited();
				}
			}
		});
	}
	
	private void confirmDeleteGroup() {
		// Groups with at least the configured threshold of members get the large-group dialog and
		// a forced delete; smaller ones get a normal delete. For example, with a threshold of 50,
		// a 49-member group takes the first branch and a 50-member group the second.
		if (group.getMemberCount() < Localizer.the().getConfigValue(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_GROUPS_LARGE_GROUP_THRESHOLD)) {
			(new MessageDialog.MessageDialogBuilder(getContext()))
			.setTitle(Localizer.the().formatString(ResourceIds.StringRes.CARPOOL_GROUPS_DELETE_GROUP_TITLE, new Object[]{group.getName()}))
			.setMessage(Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_DELETE_GROUP_SUBTITLE))
			.setPositiveButton(ResourceIds.StringRes.CARPOOL_GROUPS_DELETE_GROUP_OK, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					deleteGroup(false);
				}
			})
			.setPositiveButtonColor(this.getContext().getResources().getColor(ResourceIds.ColorRes.Red500))
			.setNegativeButton(ResourceIds.StringRes.CARPOOL_GROUPS_DELETE_GROUP_CANCEL, null)
			.setAnalyticsEvent(UiAnalytics.EventName.RW_DELETE_GROUP_POPUP)
			.show();
		} else {
			(new MessageDialog.MessageDialogBuilder(getContext()))
			.setTitle(Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_DELETE_LARGE_GROUP_TITLE))
			.setMessage(Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_DELETE_LARGE_GROUP_SUBTITLE))
			.setPositiveButton(ResourceIds.StringRes.CARPOOL_GROUPS_DELETE_LARGE_GROUP_OK, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					deleteGroup(true);
					
				}
			})
			.setPositiveButtonColor(this.getContext().getResources().getColor(ResourceIds.ColorRes.Red500))
			.setNegativeButton(ResourceIds.StringRes.CARPOOL_GROUPS_DELETE_LARGE_GROUP_CANCEL, null)
			.setAnalyticsEvent(UiAnalytics.EventName.RW_DELETE_LARGE_GROUP_POPUP)
			.show();
		}
	}
	
	private void deleteGroup(boolean force) {
		final ProgressBarDialog progressDialog = new ProgressBarDialog(getContext(), null, 0);
		progressDialog.show();
		
		// needConfirmation picks the success message. In that case OK only closes it and the
		// screen stays; otherwise OK calls onGroupExited.
		groupListener.deleteGroup2(force, new DeleteResultListener() {
			@Override
			public void onDeleteResult(int error, boolean needConfirmation) {
				progressDialog.dismiss();
				
				if (error != 0) {
					showNetworkError(error);
					return;
				}
				
				if (needConfirmation) {
					(new MessageDialog.MessageDialogBuilder(getContext()))
					.setTitle(Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_DELETE_LARGE_GROUP_SUCCESS))
					.setPositiveButton(ResourceIds.StringRes.ACTION_SHEET_BUTTON_OK, null)
					.show();
				} else {
					(new MessageDialog.MessageDialogBuilder(getContext()))
					.setTitle(Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_DELETE_SUCCESS))
					.setPositiveButton(ResourceIds.StringRes.ACTION_SHEET_BUTTON_OK, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							groupListener.onGroupExited();
						}
					})
					.show();
				}
			}
		});
	}
	
	/**
	 * Edits the name and icon through the shared create-group dialog. On failure the dialog stays
	 * open and its button state is refreshed for a retry; on success it closes and the list is
	 * rebuilt from the returned group.
	 */
	private void editGroup() {
		(new SettingsCarpoolGroupsContent.CreateGroupDialog(
				getContext(),
				group,
				new CreateGroupDialog.GroupSubmitListener() {
	
			@Override
			public void onSubmit(final CreateGroupDialog dialog, final Group oldGroup, String groupName,
					int iconIndex)
			{
				final ProgressBarDialog progressDialog = new ProgressBarDialog(getContext(), null, 0);
				progressDialog.show();
				
				groupListener.updateGroup2(groupName, iconIndex, new GroupResultListener() {
					@Override
					public void onGroupResult(int error, SettingsCarpoolGroupsContent.Group newGroup) {
						progressDialog.dismiss();
						if (error != 0) {
							showNetworkError(error);
							dialog.updateButtonState();
						} else {
							dialog.dismiss();
							updateGroup(newGroup);
						}
					}
				});
			}
		})).show();
	}
	
	/**
	 * Action sheet for one member, titled by getMemberTitle. Item codes are 0 chat, 1 profile and
	 * 2 remove, the last only for admins. Each choice and each cancel is logged with the viewer's
	 * role.
	 */
	public class MemberOptionsDialog extends GridDialog {
		MemberOptionsDialog(final Context context, final GroupMember member) {
			super(context, getMemberTitle(member), ListStyle.COLUMN_TEXT, true);
			UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUP_MEMBER_AS_SHOWN)
					.putElement(UiAnalytics.EventParam.ROLE, group.isAdmin() ? UiAnalytics.UiElement.ADMIN : UiAnalytics.UiElement.MEMBER)
					.send();
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUP_MEMBER_AS_CLICKED)
							.putElement(UiAnalytics.EventParam.ROLE, group.isAdmin() ? UiAnalytics.UiElement.ADMIN : UiAnalytics.UiElement.MEMBER)
							.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL)
							.send();
				}
			});
			
			// Codes, not positions, drive bindCell and onCellClick, so list order alone decides
			// what each row shows and does.
			final List<Integer> items = new ArrayList<Integer>(2);
			items.add(0);
			items.add(1);
			if (group.isAdmin()) { items.add(2); }
			
			ListAdapter2 adapter = new ListAdapter2() {
				@Override
				public int getCount() {
					return items.size();
				}
				
				@Override
				public void bindCell(int position, GridDialog.GridCell cell) {
					switch (items.get(position)) {
						case 0:
							cell.setText(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_OPEN_CHAT).apply();
							break;
						case 1:
							cell.setText(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_SHOW_PROFILE).apply();
							break;
						case 2:
							cell.setText(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_REMOVE_USER).setTextColor(context.getResources().getColor(ResourceIds.ColorRes.Red500)).apply();
							break;
					}
				}

				@Override
				public void onCellClick(int position) {
					UiAnalytics.EventBuilder event = UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUP_MEMBER_AS_CLICKED)
							.putElement(UiAnalytics.EventParam.ROLE, group.isAdmin() ? UiAnalytics.UiElement.ADMIN : UiAnalytics.UiElement.MEMBER);
					switch (items.get(position)) {
					case 0:
						openChat(member);
						event.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CHAT);
						break;
					case 1:
						openProfile(member);
						event.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.PROFILE);
						break;
					case 2:
						confirmRemoveMember(member);
						event.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.REMOVE);
						break;
					}
					// The sheet is dismissed before the event is sent; removal continues in its
					// own confirmation dialog.
					MemberOptionsDialog.this.dismiss();
					event.send();
				}
			};
			
			setAdapter(adapter);
		}
	}
	
	/**
	 * Group-level action sheet: admins get edit (0) and delete (1); other members get only leave
	 * (2).
	 */
	public class GroupOptionsDialog extends GridDialog {
		GroupOptionsDialog(final Context context) {
			super(context, Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_OPTIONS_TITLE), ListStyle.COLUMN_TEXT, true);
			UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUP_SETTINGS_AS_SHOWN)
					.putElement(UiAnalytics.EventParam.ROLE, group.isAdmin() ? UiAnalytics.UiElement.ADMIN : UiAnalytics.UiElement.MEMBER)
					.send();
			setCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUP_SETTINGS_AS_CLICKED)
							.putElement(UiAnalytics.EventParam.ROLE, group.isAdmin() ? UiAnalytics.UiElement.ADMIN : UiAnalytics.UiElement.MEMBER)
							.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL)
							.send();
				}
			});
			
			final List<Integer> items = new ArrayList<Integer>(2);
			if (group.isAdmin()) {
				items.add(0);
				items.add(1);
			} else {
				items.add(2);
			}
			
			ListAdapter2 adapter = new ListAdapter2() {
				@Override
				public int getCount() {
					return items.size();
				}
				
				@Override
				public void bindCell(int position, GridDialog.GridCell cell) {
					switch (items.get(position)) {
						case 0:
							cell.setText(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_EDIT).apply();
							break;
						case 1:
							cell.setText(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_DELETE).setTextColor(context.getResources().getColor(ResourceIds.ColorRes.Red500)).apply();
							break;
						case 2:
							cell.setText(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_LEAVE).setTextColor(context.getResources().getColor(ResourceIds.ColorRes.Red500)).apply();
							break;
					}
				}

				@Override
				public void onCellClick(int position) {
					UiAnalytics.EventBuilder event = UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_GROUP_SETTINGS_AS_CLICKED)
							.putElement(UiAnalytics.EventParam.ROLE, group.isAdmin() ? UiAnalytics.UiElement.ADMIN : UiAnalytics.UiElement.MEMBER);
					// Same code-driven switch as the member sheet; the chosen dialog opens before
					// this sheet is dismissed.
					switch (items.get(position)) {
					case 0:
						editGroup();
						event.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.EDIT);
						break;
					case 1:
						confirmDeleteGroup();
						event.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.DELETE);
						break;
					case 2:
						confirmLeaveGroup();
						event.putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.LEAVE);
						break;
					}
					event.send();
					GroupOptionsDialog.this.dismiss();
				}
			};
			
			setAdapter(adapter);
		}
	}

	/**
	 * Sheet title: the member's name, plus a localized admin suffix when the member is an admin.
	 */
	private String getMemberTitle(GroupMember groupMember) {
		if (groupMember.isAdmin()) {
			return groupMember.getName() + " " + Localizer.the().getString(ResourceIds.StringRes.CARPOOL_GROUPS_SINGLE_MEMBER_DIALOG_TITLE_ADMIN);
		} else {
			return groupMember.getName();
		}
	}
	
	/**
	 * One generic try-again message with an OK button that only closes it, shown for every nonzero
	 * error from the host.
	 */
	void showNetworkError(int error) {
		(new MessageDialog.MessageDialogBuilder(getContext()))
			.setTitleRes(ResourceIds.StringRes.CUI_NETWORK_ERROR_TRY_AGAIN)
			.setPositiveButton(ResourceIds.StringRes.ACTION_SHEET_BUTTON_OK, null)
			.show();
	}
}
