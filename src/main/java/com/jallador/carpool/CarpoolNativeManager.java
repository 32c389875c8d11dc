package com.jallador.carpool;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.jallador.NativeManager;
import com.jallador.engine.CarpoolBackend;
import com.jallador.engine.NativeEngine;
import com.jallador.sharedui.models.CarpoolUserData;

import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * The Java side of the engine's carpool module, which talks to the carpool servers. Requests run
 * on the engine thread; their answers come back as update-handler Messages (ids UH_CARPOOL_*, data
 * in the Bundle keys the callers read) or through the listener handed in. Handlers share
 * NativeManager's registry, so either manager may unset them.
 */
public class CarpoolNativeManager {
    public static final int UH_CARPOOL_USER = 201;
    public static final int UH_CARPOOL_PROFILE_UPDATED = 202;
    public static final int UH_CARPOOL_ERROR = 203;
    public static final int UH_CARPOOL_REFERRAL_CODE = 204;
    public static final int UH_CARPOOL_REFERRAL_TOKEN_INFO = 205;
    public static final int UH_CARPOOL_REPORT_USER_RES = 206;
    public static final int UH_CARPOOL_BLOCK_USER_RES = 207;
    public static final int UH_CARPOOL_PAYMENT_BALANCE = 208;
    public static final int UH_CARPOOL_PAYMENT_PAYEE = 209;
    public static final int UH_CARPOOL_PAYMENT_REGISTRATION_DATA = 210;
    public static final int UH_CARPOOL_TIMESLOT_LIST_READY = 211;
    public static final int UH_CARPOOL_TIMESLOTS_LIST_RECEIVED = 212;
    public static final int UH_CARPOOL_TIMESLOT_REQUEST_RESULT = 213;
    public static final int UH_CARPOOL_FULL_OFFER_REQUEST_RESULT = 214;
    public static final int UH_CARPOOL_SEND_OFFER_REQUEST_RESULT = 215;
    public static final int UH_CARPOOL_ACCEPT_INCOMING_OFFER_REQUEST_RESULT = 216;
    public static final int UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT = 217;
    public static final int UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT = 218;
    public static final int UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT = 219;
    public static final int UH_CARPOOL_RIDER_REMOVED_FROM_CARPOOL = 220;
    public static final int UH_CARPOOL_LIVE_DRIVE_UPDATED = 221;
    public static final int UH_CARPOOL_EDIT_PU_DO_RES = 222;
    public static final int UH_CARPOOL_OFFER_UPDATED = 223;
    public static final int UH_CARPOOL_TIMESLOT_UPDATED = 224;
    public static final int UH_CARPOOL_COMMUTE_MODEL_UPDATED = 225;
    public static final int UH_CARPOOL_COMMUTE_MODEL_FILTER_UPDATED = 226;
    public static final int UH_CARPOOL_COMMUTE_MODEL_AVAILABLE = 227;
    public static final int UH_CARPOOL_SHARE_ITINERARY_RESULT = 228;
    public static final int UH_CARPOOL_RATE_RIDER_RES = 229;
    public static final int UH_CARPOOL_TIMESLOTS_HISTORY_REQUEST_RESULT = 230;
    public static final int UH_CARPOOL_TIMESLOT_INFO_RES = 231;
    public static final int UH_CARPOOL_USER_MESSAGES_LIST_UPDATED = 232;

    public static final int NULL_BUNDLE_ERR_RC = -1;
    public static final int INTERNAL_ERR_RC = -2;
    public static final int TIMEOUT_ERR_RC = -3;
    public static final int FAILED_ERR_RC = -4;
    public static final int ENTITY_NOT_FOUND_ERR_RC = -5;
    public static final int ERROR_OFFER_UPDATED = -6;

    /** The referral code or token the user opened last, and whether it came with a share. */
    public static String referralCode;
    public static boolean refWithShare;

    private static CarpoolNativeManager instance;

    private boolean infoReceived;

    public static synchronized CarpoolNativeManager getInstance() {
        if (instance == null) {
            instance = new CarpoolNativeManager();
        }
        return instance;
    }

    private static CarpoolBackend backend() {
        return NativeEngine.get().carpool();
    }

    public void setUpdateHandler(int id, Handler handler) {
        NativeManager.getInstance().setUpdateHandler(id, handler);
    }

    public void unsetUpdateHandler(int id, Handler handler) {
        NativeManager.getInstance().unsetUpdateHandler(id, handler);
    }

    private static void send(int id, Bundle data) {
        NativeManager.getInstance().sendUpdate(id, data);
    }

    // The profile

    /** The servers' carpool profile of the user, as last received; null before the first answer. */
    public CarpoolUserData getCarpoolProfileNTV() {
        if (!infoReceived) {
            return null;
        }
        CarpoolBackend b = backend();
        CarpoolUserData user = new CarpoolUserData();
        user.id = b.getUserId();
        user.name = b.getProfile("name");
        user.given_name = b.getProfile("given_name");
        user.photo_url = b.getProfile("photo_url");
        user.onboardingState = Integer.parseInt(b.getProfile("onboardingState"));
        user.referral_token = b.getProfile("referral_token").isEmpty() ? null : b.getProfile("referral_token");
        user.currency_code = b.getProfile("currency_code");
        user.service_state = Integer.parseInt(b.getProfile("serviceState"));
        user.email = b.getProfile("workEmail");
        user.carpool_enabled = "yes".equals(b.getProfile("carpoolEnabled"));
        user.car_info.make = b.getProfile("car.make");
        user.car_info.model = b.getProfile("car.model");
        user.car_info.color = b.getProfile("car.color");
        user.car_info.license_plate = b.getProfile("car.license_plate");
        user.car_info.photo_url = b.getProfile("car.photo_url");
        return user;
    }

    public boolean isCarpoolInfoReceivedNTV() {
        return infoReceived;
    }

    /** Asks the servers for the profile: PROFILE_UPDATED and USER follow. */
    public void refreshCarpoolProfile() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                infoReceived = true;
                send(UH_CARPOOL_PROFILE_UPDATED, null);
                send(UH_CARPOOL_USER, null);
            }
        });
    }

    private void updateProfile(String field, String value) {
        backend().setProfile(field, value);
        refreshCarpoolProfile();
    }

    /** 0 while unknown, 1 onboarded as a driver, 2 not onboarded (the profile's onboardingState). */
    public int isDriverOnboarded() {
        if (!infoReceived) {
            return 0;
        }
        return Integer.parseInt(backend().getProfile("onboardingState"));
    }

    public boolean isMatchFirstNTV() {
        return "yes".equals(backend().getProfile("matchFirst"));
    }

    /** What the user still needs before carpooling: bit 1 a phone, bit 2 a photo. */
    public int isCarpoolAllowedNTV() {
        int missing = 0;
        if (NativeEngine.get().getUser("phone").isEmpty()) {
            missing |= 1;
        }
        if (backend().getProfile("photo_url").isEmpty()) {
            missing |= 2;
        }
        return missing;
    }

    public void updateIsDriver() {
        updateProfile("onboardingState", "1");
    }

    public void setAllowShowGender(boolean allow) {
        updateProfile("allow_show_gender", String.valueOf(allow));
    }

    public void setHomeWorkCoordinate(boolean isHome, double lat, double lon) {
        backend().setProfile(isHome ? "home" : "work", lat + "," + lon);
    }

    /** The servers send the work email a link; a wrong address answers ERROR {type, message}. */
    public void setWorkEmail(final String email) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    Bundle error = new Bundle();
                    error.putInt("type", 1);
                    error.putString("message", NativeManager.getInstance().getLanguageString("Invalid email"));
                    send(UH_CARPOOL_ERROR, error);
                    return;
                }
                backend().setProfile("pendingWorkEmail", email);
                send(UH_CARPOOL_USER, null);
            }
        });
    }

    public void resendWorkEmail() {
        setWorkEmail(backend().getProfile("pendingWorkEmail"));
    }

    public void cancelWorkEmailVerification() {
        updateProfile("pendingWorkEmail", "");
    }

    public void clearWorkEmail() {
        updateProfile("workEmail", "");
    }

    public String configGetFeedbackUrlNTV() {
        return NativeEngine.get().getServerUrl("carpool_feedback?user=" + backend().getUserId());
    }

    public CarpoolUserData getRiderById(long id) {
        String given = backend().getUser(id, "given_name");
        if (given == null) {
            return null;
        }
        CarpoolUserData user = new CarpoolUserData();
        user.id = id;
        user.given_name = given;
        user.name = backend().getUser(id, "name");
        user.photo_url = backend().getUser(id, "photo_url");
        return user;
    }

    // Referrals, reports and payments

    /** A new referral code of the type for the group (or none): REFERRAL_CODE {status, code, uuid}. */
    public void getReferralCode(final int type, final String groupId) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putInt("status", 0);
                data.putString("code", backend().newCode(type, groupId));
                data.putString("uuid", String.valueOf(backend().getUserId()));
                send(UH_CARPOOL_REFERRAL_CODE, data);
            }
        });
    }

    public static class CarpoolReferralResult {
        public int status;
        public boolean is_public;
        public String group_id;
        public String currency_code;
        public long amount_micros;
        public String referee_name;
        public String referee_image_url;
        public android.graphics.Bitmap cachedImage;
    }

    public interface ReferralInfoListener {
        void onResult(CarpoolReferralResult result);
    }

    public interface ReferralCallback {
        void onResult(CarpoolReferralResult result);
    }

    public interface ReferralResultListener {
        void onResult(CarpoolReferralResult result);
    }

    // The servers' reading of a code: status 0 with its referrer and group, else ENTITY_NOT_FOUND.
    private CarpoolReferralResult readCode(String code) {
        CarpoolReferralResult result = new CarpoolReferralResult();
        String[] known = backend().getCode(code);
        if (known == null) {
            result.status = ENTITY_NOT_FOUND_ERR_RC;
            return result;
        }
        long referrer = Long.parseLong(known[2]);
        result.group_id = known[1].isEmpty() ? null : known[1];
        result.is_public = result.group_id == null;
        result.referee_name = backend().getUser(referrer, "given_name");
        result.referee_image_url = backend().getUser(referrer, "photo_url");
        result.currency_code = backend().getProfile("currency_code");
        result.amount_micros = result.group_id == null ? 5000000L : 0;
        return result;
    }

    public void getReferralInfo(final String token, final ReferralInfoListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(readCode(token));
            }
        });
    }

    /** Opens a referral token or coupon code; false when there is nothing to send. */
    public boolean openTokenOrCodeRequest(final String code, final ReferralCallback callback) {
        return openTokenOrCodeRequest(code, new ReferralResultListener() {
            @Override
            public void onResult(CarpoolReferralResult result) {
                callback.onResult(result);
            }
        });
    }

    public boolean openTokenOrCodeRequest(final String code, final ReferralResultListener listener) {
        if (code == null || code.trim().isEmpty()) {
            return false;
        }
        referralCode = code.trim();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(readCode(code));
            }
        });
        return true;
    }

    /** Reports or blocks the user: BLOCK_USER_RES or REPORT_USER_RES {res}. */
    public void reportUser(final long userId, final int reason, final String message, final boolean isBlock,
                           int requestCode, String carpoolId) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                boolean known = backend().getUser(userId, "given_name") != null;
                if (known) {
                    backend().report(userId, reason, message, isBlock);
                }
                Bundle data = new Bundle();
                data.putInt("res", known ? 0 : ENTITY_NOT_FOUND_ERR_RC);
                send(isBlock ? UH_CARPOOL_BLOCK_USER_RES : UH_CARPOOL_REPORT_USER_RES, data);
            }
        });
    }

    public interface RegistrationStatusCallback {
        void onStatus(int status);
    }

    /** The payment servers' registration status: the user has no payment set up (2). */
    public void getPaymentRegistrationStatus(String[] missingFields, final RegistrationStatusCallback callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                callback.onStatus(2);
            }
        });
    }

    public void getPayee() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                send(UH_CARPOOL_PAYMENT_PAYEE, null);
            }
        });
    }

    public void getBalance() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putString("balance", getCachedBalance());
                send(UH_CARPOOL_PAYMENT_BALANCE, data);
            }
        });
    }

    /** No payout account is set up, so there is no payee. */
    public CarpoolPayee getCachedPayeeNTV() {
        return null;
    }

    public String getCachedBalance() {
        return centsToString(null, backend().getBalance(), null, backend().getProfile("currency_code"), false);
    }

    /** An amount in minor units as money text in the currency, e.g. "$12.50" ("$12" when whole and dropZero). */
    public String centsToString(Context context, long minor, String country, String currencyCode, boolean dropZero) {
        Currency currency = Currency.getInstance(currencyCode == null || currencyCode.isEmpty() ? "USD" : currencyCode);
        java.math.BigDecimal value = java.math.BigDecimal.valueOf(minor, Math.max(currency.getDefaultFractionDigits(), 0));
        String amount = dropZero && value.stripTrailingZeros().scale() <= 0
                ? value.setScale(0).toPlainString() : value.toPlainString();
        return currency.getSymbol(Locale.US) + amount;
    }

    // Groups

    public static class CarpoolGroupMember {
        public long id;
        public String first;
        public String last;
        public String image_url;
        public int num_rides;
        public boolean can_match;
        public boolean is_owner;
        public boolean is_me;
    }

    public static class CarpoolGroupDetails implements android.os.Parcelable {
        public String id;
        public String name;
        public int icon_id;
        public CarpoolGroupMember[] members;
        public int num_rides;
        public int num_members;
        public boolean is_owner;

        public CarpoolGroupDetails() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(id);
        }

        /** A group travels by id; the receiver reads its details from the servers' cache. */
        public static final Creator<CarpoolGroupDetails> CREATOR = new Creator<CarpoolGroupDetails>() {
            @Override
            public CarpoolGroupDetails createFromParcel(android.os.Parcel in) {
                return getInstance().groupDetails(in.readString());
            }

            @Override
            public CarpoolGroupDetails[] newArray(int size) {
                return new CarpoolGroupDetails[size];
            }
        };
    }

    public interface GroupDetailsListener {
        void onResult(int status, CarpoolGroupDetails group);
    }

    public interface GroupMembersCallback {
        void onResult(int status, CarpoolGroupDetails group);
    }

    public interface CarpoolGroupCallback {
        void onGroup(int status, CarpoolGroupDetails group);
    }

    public interface GroupJoinCallback {
        void onJoined(int status, CarpoolGroupDetails group);
    }

    public interface GroupListListener {
        void onResult(int status, CarpoolGroupDetails[] groups);
    }

    public interface StatusListener {
        void onResult(int status);
    }

    CarpoolGroupDetails groupDetails(String id) {
        CarpoolBackend b = backend();
        if (b.getGroup(id, "name") == null) {
            return null;
        }
        CarpoolGroupDetails group = new CarpoolGroupDetails();
        group.id = id;
        group.name = b.getGroup(id, "name");
        group.icon_id = Integer.parseInt(b.getGroup(id, "icon_id"));
        group.num_rides = Integer.parseInt(b.getGroup(id, "rides"));
        long owner = Long.parseLong(b.getGroup(id, "owner"));
        group.is_owner = owner == b.getUserId();
        long[] ids = b.getMembers(id);
        group.num_members = ids.length;
        group.members = new CarpoolGroupMember[ids.length];
        for (int i = 0; i < ids.length; i++) {
            CarpoolGroupMember member = new CarpoolGroupMember();
            member.id = ids[i];
            String name = b.getUser(ids[i], "name");
            member.first = b.getUser(ids[i], "given_name");
            member.last = name != null && name.startsWith(member.first + " ") ? name.substring(member.first.length() + 1) : "";
            member.image_url = b.getUser(ids[i], "photo_url");
            member.is_owner = ids[i] == owner;
            member.is_me = ids[i] == b.getUserId();
            member.can_match = !member.is_me;
            group.members[i] = member;
        }
        return group;
    }

    // Answers a group request on the engine thread: status 0 with the group, else ENTITY_NOT_FOUND.
    private void answer(final String id, final boolean ok, final GroupDetailsListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                CarpoolGroupDetails group = ok ? groupDetails(id) : null;
                listener.onResult(group == null ? ENTITY_NOT_FOUND_ERR_RC : 0, group);
            }
        });
    }

    private void answer(final boolean ok, final StatusListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok ? 0 : FAILED_ERR_RC);
            }
        });
    }

    public void getGroupList(final GroupListListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<String> ids = backend().getGroupIds();
                CarpoolGroupDetails[] groups = new CarpoolGroupDetails[ids.size()];
                for (int i = 0; i < groups.length; i++) {
                    groups[i] = groupDetails(ids.get(i));
                }
                listener.onResult(0, groups);
            }
        });
    }

    public void getGroupMembers(String id, GroupDetailsListener listener) {
        answer(id, true, listener);
    }

    public void getGroupMembers(String id, final GroupMembersCallback callback) {
        answer(id, true, new GroupDetailsListener() {
            @Override
            public void onResult(int status, CarpoolGroupDetails group) {
                callback.onResult(status, group);
            }
        });
    }

    public void getGroupMembers(String id, final CarpoolGroupCallback callback) {
        answer(id, true, new GroupDetailsListener() {
            @Override
            public void onResult(int status, CarpoolGroupDetails group) {
                callback.onGroup(status, group);
            }
        });
    }

    public void createGroup(String name, int iconIndex, GroupDetailsListener listener) {
        answer(backend().createGroup(name, iconIndex), true, listener);
    }

    public void updateGroup(String id, String name, int iconIndex, GroupDetailsListener listener) {
        answer(id, backend().updateGroup(id, name, iconIndex), listener);
    }

    public void addGroupMember(String id, long userId, final GroupJoinCallback callback) {
        answer(id, backend().addMember(id, userId), new GroupDetailsListener() {
            @Override
            public void onResult(int status, CarpoolGroupDetails group) {
                callback.onJoined(status, group);
            }
        });
    }

    public void addGroupMember(String id, long userId, final CarpoolGroupCallback callback) {
        answer(id, backend().addMember(id, userId), new GroupDetailsListener() {
            @Override
            public void onResult(int status, CarpoolGroupDetails group) {
                callback.onGroup(status, group);
            }
        });
    }

    public void removeGroupMember(String id, long userId, GroupDetailsListener listener) {
        answer(id, backend().removeMember(id, userId), listener);
    }

    /** Deletes the group (all: for every member); only its owner may. */
    public void deleteGroup(String id, boolean all, StatusListener listener) {
        answer(backend().deleteGroup(id), listener);
    }

    public void leaveGroup(String id, StatusListener listener) {
        answer(backend().removeMember(id, backend().getUserId()), listener);
    }

    /** The servers send the member's profile to the cache that getRiderById reads. */
    public void requestGroupMemberProfile(String id, long userId, StatusListener listener) {
        answer(backend().getUser(userId, "given_name") != null, listener);
    }

    // Rides' meetings, messages and car colours

    public static class MeetingInfo {
        public String meetingId;
        public String meetingName;
    }

    public static class CarpoolRidePickupMeetingDetails {
        public String meetingId;
    }

    public static class CarpoolMessageResult {
        public CarpoolUserData rider;
    }

    /** The car colours the servers offer: their names and ARGB values, index for index. */
    public static class CarColors {
        public String[] colorNames;
        public int[] colorValues;
    }

    public interface DoneCallback {
        void onDone();
    }

    public interface PickDestinationCallback {
        void onDone();
    }

    public CarColors configGetCarColorsNTV() {
        String[] entries = backend().getProfile("carColors").split(",");
        CarColors colors = new CarColors();
        colors.colorNames = new String[entries.length];
        colors.colorValues = new int[entries.length];
        for (int i = 0; i < entries.length; i++) {
            String[] entry = entries[i].split(":");
            colors.colorNames[i] = entry[0];
            colors.colorValues[i] = (int) Long.parseLong(entry[1], 16);
        }
        return colors;
    }

    // Schedule, filters, messages and payment registration

    public String configGetRideListTimeFormatNTV() {
        return backend().getProfile("rideListTimeFormat");
    }

    /** Turns the user's timeslot on or off: TIMESLOT_UPDATED {success, timeslotId}. */
    public void enableTimeslot(final String timeslotId, final boolean enabled) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                backend().setProfile("timeslot." + timeslotId + ".enabled", String.valueOf(enabled));
                Bundle data = new Bundle();
                data.putBoolean("success", timeslotId != null);
                data.putString("timeslotId", timeslotId);
                send(UH_CARPOOL_TIMESLOT_UPDATED, data);
            }
        });
    }

    /** Who the user rides with: coworkers only, same gender only, and the groups added and removed. */
    public void updateCommuteModelFilters(final boolean coworkers, final boolean sameGender,
                                          final String[] addGroups, final String[] removeGroups) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                CarpoolBackend b = backend();
                b.setProfile("filterCoworkers", String.valueOf(coworkers));
                b.setProfile("filterSameGender", String.valueOf(sameGender));
                java.util.Set<String> groups = new java.util.LinkedHashSet<>(java.util.Arrays.asList(
                        b.getProfile("filterGroups").isEmpty() ? new String[0] : b.getProfile("filterGroups").split(",")));
                groups.addAll(java.util.Arrays.asList(addGroups));
                groups.removeAll(java.util.Arrays.asList(removeGroups));
                b.setProfile("filterGroups", android.text.TextUtils.join(",", groups));
                Bundle data = new Bundle();
                data.putBoolean("success", true);
                send(UH_CARPOOL_COMMUTE_MODEL_FILTER_UPDATED, data);
            }
        });
    }

    public boolean isMessagingEnabled() {
        return true;
    }

    /** The unread messages from the user. */
    public int getUnreadChatMessageCount(long userId) {
        String unread = backend().getUser(userId, "unread");
        return unread == null || unread.isEmpty() ? 0 : Integer.parseInt(unread);
    }

    public int getTotalUnreadChatMessageCount() {
        int total = 0;
        for (long id : backend().getUserIds()) {
            total += getUnreadChatMessageCount(id);
        }
        return total;
    }

    public String getLastCarpoolUserMessage(long userId) {
        return backend().getUser(userId, "lastMessage");
    }

    public void requestUsersMessagesList() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                send(UH_CARPOOL_USER_MESSAGES_LIST_UPDATED, null);
            }
        });
    }

    /**
     * The payment servers' registration record for the buy flow: PAYMENT_REGISTRATION_DATA
     * {type, "registration data"}. Nothing is paid: the record only names the user.
     */
    public void getPaymentRegistrationData(final String timeZone, final String token, final String email, final int type) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putInt("type", type);
                data.putString("registration data", "{\"user\":" + backend().getUserId() + ",\"email\":\""
                        + email + "\",\"timezone\":\"" + timeZone + "\",\"paid\":false}");
                send(UH_CARPOOL_PAYMENT_REGISTRATION_DATA, data);
            }
        });
    }

    // Onboarding opened by the engine, carpoolers and the servers' ride rules

    /**
     * When the user has not onboarded as a driver, the engine opens the onboarding wizard and
     * answers true; else false.
     */
    public boolean ShowOnboardingIfNeeded() {
        if (isDriverOnboarded() != 2) {
            return false;
        }
        startOnboarding();
        return true;
    }

    /** The engine opens the onboarding wizard in its normal flow. */
    public void startOnboarding() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                Context context = com.jallador.AppService.getActiveActivity();
                context = context != null ? context : com.jallador.AppService.getAppContext();
                android.content.Intent intent = new android.content.Intent().setClassName(context,
                        "com.jallador.carpool.onboarding_v2.OnboardingHostActivity");
                intent.putExtra("EXTRA_ONBOARDING_FLOW", 0);
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    public CarpoolUserData getCarpoolerNTV(long userId) {
        return getRiderById(userId);
    }

    public void getCarpooler(final long userId, final NativeManager.LiveCarpoolCallback<CarpoolUserData> callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(getRiderById(userId));
            }
        });
    }

    /** When the user's last message came, in ms; 0 when there is none. */
    public long getLastCarpoolUserMessageTime(Long userId) {
        String time = backend().getUser(userId, "lastMessageTime");
        return time == null || time.isEmpty() ? 0 : Long.parseLong(time);
    }

    /** How long before a ride a cancellation counts as early, in ms. */
    public long getEarlyCancelTimeNTV() {
        return Long.parseLong(backend().getProfile("earlyCancelMs"));
    }

    public String configGetNoShowCancelReasonNTV() {
        return backend().getProfile("noShowCancelReason");
    }

    /** The servers keep the driver's car; a later profile shows it. */
    public void updateCarProfile(final String make, final String model, final String color, int seats,
            final String licensePlate, final String photoUrl) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                CarpoolBackend b = backend();
                b.setProfile("car.make", make);
                b.setProfile("car.model", model);
                b.setProfile("car.color", color);
                b.setProfile("car.license_plate", licensePlate);
                b.setProfile("car.photo_url", photoUrl);
            }
        });
    }
}
