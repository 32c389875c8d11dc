/*
 * Gives the app the engine's carpool data through one shared instance wrapping a CarpoolBackend.
 * The backend holds profile key-values, users, groups, messages and a JSON array of timeslots.
 * Most requests are posted to the engine thread with NativeManager.Post. They answer either with
 * an update Message and a Bundle, through NativeManager's handler registry, or by calling the
 * listener passed in. Timeslot, offer and ride changes edit that JSON under a lock on the backend
 * object, and a reflective reader turns it into model classes. The profile getters give nothing
 * until refreshCarpoolProfile's task has run, which is queued when the app-started event fires.
 */
package com.jallador.carpool;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.jallador.NativeManager;
import com.jallador.engine.CarpoolBackend;
import com.jallador.engine.NativeEngine;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.carpool.models.OfferGroupModel;
import com.jallador.carpool.models.OfferModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.RiderStateModel;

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
    /**
     * Ids for setUpdateHandler; each request method names the id it answers on. Because these
     * share NativeManager's registry with its other ids, they must not collide with them.
     */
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

    /**
     * Negative codes put in an answer's rc, res or status; 0 means success throughout this class.
     */
    public static final int NULL_BUNDLE_ERR_RC = -1;
    public static final int INTERNAL_ERR_RC = -2;
    public static final int TIMEOUT_ERR_RC = -3;
    public static final int FAILED_ERR_RC = -4;
    public static final int ENTITY_NOT_FOUND_ERR_RC = -5;
    public static final int ERROR_OFFER_UPDATED = -6;

    /** The referral code or token the user opened last, and whether it came with a share. */
    public static String referralCode;
    /**
     * openShareIfNeeded reads and clears this, and requests one share referral code when it was
     * set.
     */
    public static boolean refWithShare;

    private static CarpoolNativeManager instance;

    /**
     * Set to true by refreshCarpoolProfile's posted task and never cleared. Until then,
     * getCarpoolProfileNTV gives null, isDriverOnboarded gives 0 and checkTimeslotListAvailabilty
     * sends nothing.
     */
    private boolean infoReceived;

    /**
     * Synchronized so that only one instance is made and only one app-started listener is
     * registered. The first caller from anywhere sets up the profile refresh.
     */
    public static synchronized CarpoolNativeManager getInstance() {
        if (instance == null) {
            instance = new CarpoolNativeManager();
            // Once the engine has started, it fetches the user's carpool profile from the servers.
            final CarpoolNativeManager manager = instance;
            NativeManager.registerOnAppStartedEvent(new NativeManager.AppStartedListener() {
                @Override
                public void onAppStarted() {
                    manager.refreshCarpoolProfile();
                }
            });
        }
        return instance;
    }

    /**
     * Looked up on every call rather than kept in a field, so each method reaches whatever carpool
     * backend NativeEngine gives at that moment.
     */
    private static CarpoolBackend backend() {
        return NativeEngine.get().carpool();
    }

    /**
     * Delegates to NativeManager, so a handler set here can be unset through either manager.
     * Callers must unset with the same id and handler.
     */
    public void setUpdateHandler(int id, Handler handler) {
        NativeManager.getInstance().setUpdateHandler(id, handler);
    }

    public void unsetUpdateHandler(int id, Handler handler) {
        NativeManager.getInstance().unsetUpdateHandler(id, handler);
    }

    /**
     * Every update answer in this class goes through here. A null Bundle means the id alone is the
     * news.
     */
    private static void send(int id, Bundle data) {
        NativeManager.getInstance().sendUpdate(id, data);
    }

    // The profile

    /** The servers' carpool profile of the user, as last received; null before the first answer. */
    public CarpoolUserData getCarpoolProfileNTV() {
        // Callers such as the driver profile screen must handle the null returned before the first
        // refresh.
        if (!infoReceived) {
            return null;
        }
        CarpoolBackend b = backend();
        // A new object on each call, built from profile keys; changing it does not change the
        // backend.
        CarpoolUserData user = new CarpoolUserData();
        user.id = b.getUserId();
        user.name = b.getProfile("name");
        user.given_name = b.getProfile("given_name");
        user.photo_url = b.getProfile("photo_url");
        // onboardingState and serviceState must be numeric text by now, or Integer.parseInt throws
        // NumberFormatException.
        user.onboardingState = Integer.parseInt(b.getProfile("onboardingState"));
        // An empty referral token becomes null, while the other text fields keep whatever the
        // backend holds.
        user.referral_token = b.getProfile("referral_token").isEmpty() ? null : b.getProfile("referral_token");
        user.currency_code = b.getProfile("currency_code");
        user.service_state = Integer.parseInt(b.getProfile("serviceState"));
        user.email = b.getProfile("workEmail");
        user.pending_work_email = b.getProfile("pendingWorkEmail");
        // Flags are kept as text. carpoolEnabled is on only for exactly "yes" and
        // allow_show_gender only for "true"; anything else, including empty, reads as false.
        user.carpool_enabled = "yes".equals(b.getProfile("carpoolEnabled"));
        // An empty gender_value reads as 0; any other text must parse as an int.
        user.gender_value = b.getProfile("gender_value").isEmpty() ? 0 : Integer.parseInt(b.getProfile("gender_value"));
        user.gender_name = b.getProfile("gender_name");
        user.allow_show_gender = "true".equals(b.getProfile("allow_show_gender"));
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
        // Posted, so the flag flips and both updates go out on the engine thread, PROFILE_UPDATED
        // before USER.
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // Set before sending, so handlers woken by these messages already find the profile
                // getters returning data.
                infoReceived = true;
                send(UH_CARPOOL_PROFILE_UPDATED, null);
                send(UH_CARPOOL_USER, null);
            }
        });
    }

    /**
     * Writes at once on the caller's thread, then queues a refresh so listeners hear
     * PROFILE_UPDATED and USER.
     */
    private void updateProfile(String field, String value) {
        backend().setProfile(field, value);
        refreshCarpoolProfile();
    }

    /** 0 while unknown, 1 onboarded as a driver, 2 not onboarded (the profile's onboardingState). */
    public int isDriverOnboarded() {
        // 0 covers the time before the first refresh. ShowOnboardingIfNeeded opens the wizard only
        // for 2.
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
        // Bits are ORed together: no phone and no photo gives 1 | 2 = 3, and 0 means nothing is
        // missing.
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
        // Stores onboardingState "1", so isDriverOnboarded gives 1 once this is written.
        updateProfile("onboardingState", "1");
    }

    public void setAllowShowGender(boolean allow) {
        updateProfile("allow_show_gender", String.valueOf(allow));
    }

    /**
     * Kept as "lat,lon" text under home or work. For example (true, 32, 34) stores home =
     * "32.0,34.0", because doubles print with a decimal. Written at once, with no update sent.
     */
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
                // Only the pending address is stored; workEmail keeps its value, and USER tells
                // screens to re-read.
                backend().setProfile("pendingWorkEmail", email);
                send(UH_CARPOOL_USER, null);
            }
        });
    }

    public void resendWorkEmail() {
        // Runs the stored pending address through the same check, so a missing or empty one
        // answers ERROR.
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
        // A user with no given_name in the backend counts as unknown and gives null. reportUser
        // and requestGroupMemberProfile use the same test.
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
                // status is 0 on every answer. The code and the user's id (as uuid text) follow in
                // the Bundle.
                Bundle data = new Bundle();
                data.putInt("status", 0);
                data.putString("code", backend().newCode(type, groupId));
                data.putString("uuid", String.valueOf(backend().getUserId()));
                send(UH_CARPOOL_REFERRAL_CODE, data);
            }
        });
    }

    /**
     * Filled by readCode: status is 1 for a known code or ENTITY_NOT_FOUND_ERR_RC, and cachedImage
     * is left unset there.
     */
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

    /**
     * Three listener types of the same shape. The openTokenOrCodeRequest overloads adapt
     * ReferralCallback onto ReferralResultListener.
     */
    public interface ReferralInfoListener {
        void onResult(CarpoolReferralResult result);
    }

    public interface ReferralCallback {
        void onResult(CarpoolReferralResult result);
    }

    public interface ReferralResultListener {
        void onResult(CarpoolReferralResult result);
    }

    // The servers' reading of a code: status 1 (valid) with its referrer and group, else ENTITY_NOT_FOUND.
    private CarpoolReferralResult readCode(String code) {
        CarpoolReferralResult result = new CarpoolReferralResult();
        // getCode gives an array read by position: index 1 is the group id (empty for a public
        // code) and index 2 is the referrer's id as numeric text.
        String[] known = backend().getCode(code);
        if (known == null) {
            result.status = ENTITY_NOT_FOUND_ERR_RC;
            return result;
        }
        result.status = 1;
        long referrer = Long.parseLong(known[2]);
        result.group_id = known[1].isEmpty() ? null : known[1];
        // A code with no group counts as public, and only public codes get a non-zero
        // amount_micros (5000000).
        result.is_public = result.group_id == null;
        result.referee_name = backend().getUser(referrer, "given_name");
        result.referee_image_url = backend().getUser(referrer, "photo_url");
        result.currency_code = backend().getProfile("currency_code");
        result.amount_micros = result.group_id == null ? 5000000L : 0;
        return result;
    }

    /**
     * Unlike openTokenOrCodeRequest, an unknown token gives the listener null rather than a result
     * with ENTITY_NOT_FOUND status, and referralCode is left alone.
     */
    public void getReferralInfo(final String token, final ReferralInfoListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // A token the servers don't know answers null, as the side panel expects.
                listener.onResult(backend().getCode(token) == null ? null : readCode(token));
            }
        });
    }

    /** Opens a referral token or coupon code; false when there is nothing to send. */
    public boolean openTokenOrCodeRequest(final String code, final ReferralCallback callback) {
        // Wraps the callback so that both overloads share one path.
        return openTokenOrCodeRequest(code, new ReferralResultListener() {
            @Override
            public void onResult(CarpoolReferralResult result) {
                callback.onResult(result);
            }
        });
    }

    public boolean openTokenOrCodeRequest(final String code, final ReferralResultListener listener) {
        // A null or blank code returns false at once: no task is posted and the callback never
        // fires.
        if (code == null || code.trim().isEmpty()) {
            return false;
        }
        // Saved trimmed before the lookup runs, so referralCode changes even when the code turns
        // out to be unknown.
        referralCode = code.trim();
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // An unknown code still reaches the listener, with status ENTITY_NOT_FOUND_ERR_RC.
                listener.onResult(readCode(code.trim()));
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
                // Only a user the backend knows is reported or blocked. res is 0 for a known user,
                // else ENTITY_NOT_FOUND_ERR_RC, and isBlock picks the reply id.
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
                // Answered later on the engine thread, never within this call, with status 2.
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
                // The balance goes out as formatted money text, not in minor units.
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
        // The backend's balance is in minor units. An empty or missing currency code falls back to
        // USD in centsToString.
        return centsToString(null, backend().getBalance(), null, backend().getProfile("currency_code"), false);
    }

    /** An amount in minor units as money text in the currency, e.g. "$12.50" ("$12" when whole and dropZero). */
    public String centsToString(Context context, long minor, String country, String currencyCode, boolean dropZero) {
        // Currency.getInstance throws IllegalArgumentException for a code it does not know.
        Currency currency = Currency.getInstance(currencyCode == null || currencyCode.isEmpty() ? "USD" : currencyCode);
        // The scale is the currency's fraction digits, so 1250 in USD reads 12.50 and 1250 in JPY
        // (0 digits) reads 1250. Math.max guards against the -1 that Currency gives for
        // pseudo-currencies.
        java.math.BigDecimal value = java.math.BigDecimal.valueOf(minor, Math.max(currency.getDefaultFractionDigits(), 0));
        // With dropZero, a whole amount loses its decimals: 1200 in USD gives "12", while 1250
        // keeps "12.50". setScale(0) applies to the unstripped value, so 1000 gives "10", not
        // "1E+1".
        String amount = dropZero && value.stripTrailingZeros().scale() <= 0
                ? value.setScale(0).toPlainString() : value.toPlainString();
        // The symbol is always taken for the US locale, so USD shows "$" and other currencies show
        // what that locale gives them.
        return currency.getSymbol(Locale.US) + amount;
    }

    // Groups

    public static class CarpoolGroupMember {
        /**
         * Built by groupDetails: last is the part of the full name after the given name, and
         * can_match is the reverse of is_me.
         */
        public long id;
        public String first;
        public String last;
        public String image_url;
        public int num_rides;
        public boolean can_match;
        public boolean is_owner;
        public boolean is_me;
    }

    /**
     * A parcel carries only the id. CREATOR looks the group up again, so the receiver sees the
     * backend's current group, or null if it is gone.
     */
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
            // Only the id is written; the receiver rebuilds every other field from the backend.
            dest.writeString(id);
        }

        /** A group travels by id; the receiver reads its details from the servers' cache. */
        public static final Creator<CarpoolGroupDetails> CREATOR = new Creator<CarpoolGroupDetails>() {
            @Override
            public CarpoolGroupDetails createFromParcel(android.os.Parcel in) {
                // groupDetails runs on whichever thread unparcels, reaching the shared instance
                // and its backend.
                return getInstance().groupDetails(in.readString());
            }

            @Override
            public CarpoolGroupDetails[] newArray(int size) {
                return new CarpoolGroupDetails[size];
            }
        };
    }

    /**
     * Several callback shapes with the same arguments. Each overload adapts its type onto
     * GroupDetailsListener, so answer serves them all.
     */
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

    /**
     * Package-private and synchronous. A group whose name is missing counts as unknown and gives
     * null.
     */
    CarpoolGroupDetails groupDetails(String id) {
        CarpoolBackend b = backend();
        if (b.getGroup(id, "name") == null) {
            return null;
        }
        CarpoolGroupDetails group = new CarpoolGroupDetails();
        group.id = id;
        group.name = b.getGroup(id, "name");
        // For a known group, icon_id, rides and owner must be numeric text; parseInt and parseLong
        // throw otherwise.
        group.icon_id = Integer.parseInt(b.getGroup(id, "icon_id"));
        group.num_rides = Integer.parseInt(b.getGroup(id, "rides"));
        long owner = Long.parseLong(b.getGroup(id, "owner"));
        group.is_owner = owner == b.getUserId();
        long[] ids = b.getMembers(id);
        // num_members is the length of the backend's member list, counting the user when they are
        // a member.
        group.num_members = ids.length;
        group.members = new CarpoolGroupMember[ids.length];
        for (int i = 0; i < ids.length; i++) {
            CarpoolGroupMember member = new CarpoolGroupMember();
            member.id = ids[i];
            String name = b.getUser(ids[i], "name");
            member.first = b.getUser(ids[i], "given_name");
            // For given name "Al" and name "Al B", last is "B". A null name, or one that does not
            // start with the given name and a space, gives "".
            member.last = name != null && name.startsWith(member.first + " ") ? name.substring(member.first.length() + 1) : "";
            member.image_url = b.getUser(ids[i], "photo_url");
            member.is_owner = ids[i] == owner;
            member.is_me = ids[i] == b.getUserId();
            // Every member but the user may be matched.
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
                // When ok is false, no lookup happens and the listener hears
                // ENTITY_NOT_FOUND_ERR_RC with a null group, even if the group exists.
                CarpoolGroupDetails group = ok ? groupDetails(id) : null;
                listener.onResult(group == null ? ENTITY_NOT_FOUND_ERR_RC : 0, group);
            }
        });
    }

    private void answer(final boolean ok, final StatusListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // A status-only answer: 0 on success, FAILED_ERR_RC otherwise.
                listener.onResult(ok ? 0 : FAILED_ERR_RC);
            }
        });
    }

    public void getGroupList(final GroupListListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // Always answers status 0. An id whose group cannot be read leaves a null slot in
                // the array.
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
        // No change is asked, so ok is true and the status depends only on whether the group
        // exists.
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
        // The backend call runs at once on the caller's thread and gives the new id; only the
        // reply is posted to the engine thread.
        answer(backend().createGroup(name, iconIndex), true, listener);
    }

    public void updateGroup(String id, String name, int iconIndex, GroupDetailsListener listener) {
        // updateGroup's result gates the reply: false gives ENTITY_NOT_FOUND_ERR_RC even for an
        // existing group.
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
        // The status reflects the backend's delete result only: 0 or FAILED_ERR_RC.
        answer(backend().deleteGroup(id), listener);
    }

    public void leaveGroup(String id, StatusListener listener) {
        // Leaving is removing the user's own id from the group, with the same status rule as
        // delete.
        answer(backend().removeMember(id, backend().getUserId()), listener);
    }

    /** The servers send the member's profile to the cache that getRiderById reads. */
    public void requestGroupMemberProfile(String id, long userId, StatusListener listener) {
        // The status is 0 when the backend already holds the member's given name, else
        // FAILED_ERR_RC.
        answer(backend().getUser(userId, "given_name") != null, listener);
    }

    // Rides' meetings, messages and car colours

    public static class MeetingInfo {
        /**
         * Filled by getMeetingIdByCarpoolId; the meeting id is the same as the ride id.
         */
        public String meetingId;
        public String meetingName;
    }

    public static class CarpoolRidePickupMeetingDetails {
        public String meetingId;
    }

    public static class CarpoolMessageResult {
        public CarpoolUserData rider;
        public CarpoolMessage message;
        /**
         * The rider's per-user unread value from the backend, 0 when there is none.
         */
        public int unreadCount;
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
        // Holds a comma list of name:hex pairs, so "red:FFFF0000" gives name red and value
        // 0xFFFF0000. Parsing as a long and then casting keeps the top byte that parseInt would
        // overflow on. An empty value gives one entry with no colon, so entry[1] throws; the key
        // must hold at least one pair.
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
                // Kept per timeslot under "timeslot.<id>.enabled". timeslot() folds it into the
                // itinerary's isDisabled when read.
                backend().setProfile("timeslot." + timeslotId + ".enabled", String.valueOf(enabled));
                Bundle data = new Bundle();
                // success only says that an id was given; the timeslot itself is not looked up.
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
                // A LinkedHashSet keeps the saved order and drops repeats. Saved "a,b" with add
                // [c, a] and remove [b] gives "a,c". Neither array may be null, since
                // Arrays.asList reads both.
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
        // A missing or empty unread value counts as 0.
        return unread == null || unread.isEmpty() ? 0 : Integer.parseInt(unread);
    }

    public int getTotalUnreadChatMessageCount() {
        int total = 0;
        // Adds up every user the backend knows, one backend read per user.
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
                // Sends the id with no data; screens such as the messaging page then re-read the
                // conversation themselves.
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
                // The record is JSON text holding the user id, email and time zone, with paid set
                // to false.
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
        // Only state 2 opens the wizard. 0 (profile not yet received) and 1 both return false.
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
                // Prefers the foreground activity. Starting an activity from a non-activity
                // context needs FLAG_ACTIVITY_NEW_TASK, which is why the flag is added below.
                Context context = com.jallador.AppService.getActiveActivity();
                context = context != null ? context : com.jallador.AppService.getAppContext();
                // The wizard class is named by a string, so a renamed or moved activity fails only
                // when this runs.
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
                // The callback hears null for a carpooler the backend does not know.
                callback.onResult(getRiderById(userId));
            }
        });
    }

    /** When the user's last message came, in ms; 0 when there is none. */
    public long getLastCarpoolUserMessageTime(Long userId) {
        String time = backend().getUser(userId, "lastMessageTime");
        // A missing or empty value gives 0; otherwise it must be numeric text.
        return time == null || time.isEmpty() ? 0 : Long.parseLong(time);
    }

    /** How long before a ride a cancellation counts as early, in ms. */
    public long getEarlyCancelTimeNTV() {
        // earlyCancelMs must be numeric text; an empty value throws NumberFormatException.
        return Long.parseLong(backend().getProfile("earlyCancelMs"));
    }

    public String configGetNoShowCancelReasonNTV() {
        return backend().getProfile("noShowCancelReason");
    }
    // Timeslots, offers and rides: the servers' timeslot list is kept by the backend as JSON and
    // read into the app's models field by field, as the engine fills them.

    private static Object read(Object value, Class<?> type, java.lang.reflect.Type generic) throws Exception {
        // Gives null for both a Java null and JSON's null literal. A reference field takes that
        // null, but field.set rejects null for an int, long or boolean field, so JSON null must
        // not stand where the model has a primitive.
        if (value == null || value == org.json.JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are cast, not parsed: a JSON string where an int is expected throws
            // ClassCastException, and 3.9 becomes 3.
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            // Only long also accepts numeric text, so "1700" gives 1700L.
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        if (type == float.class) {
            return ((Number) value).floatValue();
        }
        if (type == double.class) {
            return ((Number) value).doubleValue();
        }
        if (type == boolean.class) {
            // Passed through as it is, so the JSON value must already be a Boolean.
            return value;
        }
        if (type.isArray()) {
            org.json.JSONArray array = (org.json.JSONArray) value;
            // Makes an array of the component type and reads each element as that type.
            Object result = java.lang.reflect.Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                java.lang.reflect.Array.set(result, i, read(array.get(i), type.getComponentType(), type.getComponentType()));
            }
            return result;
        }
        if (List.class.isAssignableFrom(type)) {
            org.json.JSONArray array = (org.json.JSONArray) value;
            List<Object> result = new java.util.ArrayList<>();
            // The element type comes from the field's declared generic type, so List<OfferModel>
            // gives OfferModel. A raw List fails this cast, because its generic type is a plain
            // Class.
            Class<?> element = (Class<?>) ((java.lang.reflect.ParameterizedType) generic).getActualTypeArguments()[0];
            for (int i = 0; i < array.length(); i++) {
                result.add(read(array.get(i), element, element));
            }
            return result;
        }
        // Anything else must be a JSONObject, and the target type needs a public no-argument
        // constructor, since getConstructor finds only public ones.
        org.json.JSONObject json = (org.json.JSONObject) value;
        Object object = type.getConstructor().newInstance();
        // Walks up the class chain so inherited fields are filled too. Static and final fields and
        // keys with no field are skipped, and fields absent from the JSON keep their constructor
        // values.
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                int mods = field.getModifiers();
                if (json.has(field.getName()) && !java.lang.reflect.Modifier.isStatic(mods)
                        && !java.lang.reflect.Modifier.isFinal(mods)) {
                    // Lets private model fields be written directly, without going through any
                    // setter.
                    field.setAccessible(true);
                    field.set(object, read(json.get(field.getName()), field.getType(), field.getGenericType()));
                }
            }
        }
        // Every offer, including those nested inside timeslots and groups, is built through this
        // method, so initOffer runs on each one once all its fields are set.
        if (object instanceof OfferModel) {
            // the engine works out an offer's pickup time range once it has filled the offer
            ((OfferModel) object).initOffer();
        }
        return object;
    }

    /**
     * Wraps any reflection, cast or parse failure in an unchecked IllegalStateException that names
     * the target type.
     */
    private static <T> T fromJson(org.json.JSONObject json, Class<T> type) {
        try {
            return type.cast(read(json, type, type));
        } catch (Exception e) {
            throw new IllegalStateException("carpool data for " + type.getSimpleName(), e);
        }
    }

    /**
     * A linear search by id. Every entry must be a JSON object, since optJSONObject's result is
     * used without a check. Callers that edit the returned object do not write it back afterwards.
     */
    private static org.json.JSONObject timeslotJson(String id) {
        org.json.JSONArray all = backend().getTimeslots();
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString("id").equals(id)) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }

    /** The timeslot as the servers hold it, with the on/off switch the user set; null when unknown. */
    TimeSlotModel timeslot(String id) {
        // Takes the same lock on the backend object as the JSON edits in this class, so this read
        // does not interleave with them.
        synchronized (backend()) {
            org.json.JSONObject json = timeslotJson(id);
            if (json == null) {
                return null;
            }
            try {
                org.json.JSONObject itinerary = json.getJSONObject("itinerary");
                // isDisabled is recomputed on every read and written into the stored JSON. The leg
                // is off when either its own switch or its weekday's commute switch is "false".
                // For example, weekday 8 gives 8 % 7 = 1, and type 1 picks the morning key
                // commute.1.am.enabled.
                itinerary.put("isDisabled", "false".equals(backend().getProfile("timeslot." + id + ".enabled"))
                        || "false".equals(backend().getProfile(commuteKey(itinerary.optInt("weekday") % 7,
                        itinerary.optInt("type") == 1) + ".enabled")));
                // The filters the user set (updateCommuteModelFilters) hold for every timeslot.
                json.put("sameGender", "true".equals(backend().getProfile("filterSameGender")))
                        .put("coworkers", "true".equals(backend().getProfile("filterCoworkers")));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            return fromJson(json, TimeSlotModel.class);
        }
    }

    /** The user's timeslots this week, or (history) those of past weeks. */
    TimeSlotModel[] timeslots(boolean history) {
        // Entries with no history flag count as this week. Each matching id is found again through
        // timeslot(), which searches the list once more.
        org.json.JSONArray all = backend().getTimeslots();
        List<TimeSlotModel> result = new java.util.ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optBoolean("history") == history) {
                result.add(timeslot(all.optJSONObject(i).optString("id")));
            }
        }
        return result.toArray(new TimeSlotModel[0]);
    }

    TimeSlotModel[] timeslots() {
        return timeslots(false);
    }

    /** The offer's JSON and the timeslot that holds it, or null. */
    private static org.json.JSONObject[] offerJson(String offerId) {
        // Searches every timeslot's offer groups for the id and returns the offer and then its
        // timeslot. Missing groups or offers arrays are skipped.
        org.json.JSONArray all = backend().getTimeslots();
        for (int i = 0; i < all.length(); i++) {
            org.json.JSONArray groups = all.optJSONObject(i).optJSONArray("offerGroups");
            for (int g = 0; groups != null && g < groups.length(); g++) {
                org.json.JSONArray offers = groups.optJSONObject(g).optJSONArray("offers");
                for (int o = 0; offers != null && o < offers.length(); o++) {
                    if (offers.optJSONObject(o).optString("id").equals(offerId)) {
                        return new org.json.JSONObject[] {offers.optJSONObject(o), all.optJSONObject(i)};
                    }
                }
            }
        }
        return null;
    }

    /**
     * One entry per user the backend knows, each with a profile from getRiderById, which is null
     * when the user has no given name.
     */
    private MyCarpooler[] carpoolers() {
        List<MyCarpooler> result = new java.util.ArrayList<>();
        for (long id : backend().getUserIds()) {
            MyCarpooler carpooler = new MyCarpooler();
            carpooler.user_id = id;
            carpooler.wazer = getRiderById(id);
            result.add(carpooler);
        }
        return result.toArray(new MyCarpooler[0]);
    }

    /** The servers send the whole list: TIMESLOT_LIST_READY, then TIMESLOTS_LIST_RECEIVED. */
    public void requestAllTimeslots() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // READY goes first with no data, then the full list with rc 0 and done true, in
                // one message.
                send(UH_CARPOOL_TIMESLOT_LIST_READY, null);
                Bundle data = new Bundle();
                data.putInt("rc", 0);
                data.putBoolean("done", true);
                // Both arrays travel in the Bundle as Parcelables, so TimeSlotModel and
                // MyCarpooler must implement Parcelable.
                data.putParcelableArray("timeslotsArray", timeslots());
                data.putParcelableArray("carpoolersArray", carpoolers());
                send(UH_CARPOOL_TIMESLOTS_LIST_RECEIVED, data);
            }
        });
    }

    /** TIMESLOT_LIST_READY once the list is cached (the profile has arrived). */
    public void checkTimeslotListAvailabilty() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // Before the profile's first refresh nothing is sent, not even a negative answer.
                if (infoReceived) {
                    send(UH_CARPOOL_TIMESLOT_LIST_READY, null);
                }
            }
        });
    }

    public void getCachedTimeslots(final NativeManager.Callback<TimeSlotModel[]> callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(timeslots());
            }
        });
    }

    /**
     * Adapts the live-carpool callback onto the plain one, so both hear the same array.
     */
    public void getCachedTimeslots(final NativeManager.LiveCarpoolCallback<TimeSlotModel[]> callback) {
        getCachedTimeslots(new NativeManager.Callback<TimeSlotModel[]>() {
            @Override
            public void onResult(TimeSlotModel[] result) {
                callback.onResult(result);
            }
        });
    }

    public void getCachedMyCarpoolers(final NativeManager.LiveCarpoolCallback<MyCarpooler[]> callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(carpoolers());
            }
        });
    }

    private void sendTimeslot(final String timeslotId) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // A missing timeslot still gets an answer: rc ENTITY_NOT_FOUND_ERR_RC with a null
                // timeslot.
                TimeSlotModel timeslot = timeslot(timeslotId);
                Bundle data = new Bundle();
                data.putInt("rc", timeslot == null ? ENTITY_NOT_FOUND_ERR_RC : 0);
                data.putParcelable("timeslot", timeslot);
                send(UH_CARPOOL_TIMESLOT_REQUEST_RESULT, data);
            }
        });
    }

    /** The cached timeslot: TIMESLOT_REQUEST_RESULT {rc, timeslot}. */
    public void getTimeSlotData(String timeslotId) {
        sendTimeslot(timeslotId);
    }

    /** The timeslot fetched again from the servers: TIMESLOT_REQUEST_RESULT {rc, timeslot}. */
    public void refreshTimeSlotData(String timeslotId) {
        // Takes the same path as getTimeSlotData: both read the backend's cached JSON.
        sendTimeslot(timeslotId);
    }

    public void offerExistsInTimeSlot(final String offerId, final String timeslotId,
                                      final NativeManager.LiveCarpoolCallback<Boolean> callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // True only when the offer exists and sits in the named timeslot. This search does
                // not take the backend lock.
                org.json.JSONObject[] found = offerJson(offerId);
                callback.onResult(found != null && found[1].optString("id").equals(timeslotId));
            }
        });
    }

    // Changes an offer's type and status (and time and price when given) and answers with rc.
    private void changeOffers(final String[] offerIds, final int type, final int status, final long startMs,
                              final long endMs, final int price, final String message, final int replyId) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // rc stays 0 unless some id is missing, and the other ids are still changed. The
                // reply names the timeslot of the last offer found.
                int rc = 0;
                String timeslotId = null;
                // The whole batch changes under one lock, so readers that take the lock see all of
                // it or none.
                synchronized (backend()) {
                    for (String offerId : offerIds) {
                        org.json.JSONObject[] found = offerJson(offerId);
                        if (found == null) {
                            rc = ENTITY_NOT_FOUND_ERR_RC;
                            continue;
                        }
                        try {
                            timeslotId = found[1].getString("id");
                            // Type 0 keeps the offer's type. The sends pass 2, which also moves
                            // the offer into its timeslot's active group.
                            if (type != 0) {
                                found[0].put("type", type);
                            }
                            if (type == 2) {
                                toActiveGroup(found[0], found[1]);
                            }
                            // Callers pass status 1 for send, 2 for accept, 3 for reject and 5 for
                            // cancel. offerSentMsec is stamped on every change, not only on sends.
                            found[0].put("status", status);
                            found[0].put("offerSentMsec", System.currentTimeMillis());
                            // Times and price change only when positive, so 0 keeps the old
                            // values.
                            if (startMs > 0) {
                                found[0].put("startTime", startMs).put("endTime", endMs);
                            }
                            if (price > 0) {
                                found[0].put("currentPriceMinorUnits", price);
                            }
                            if (message != null) {
                                found[0].put("userMsg", message);
                            }
                            // Only an offer whose new status is CONFIRMED_OFFER_STATUS adds a ride
                            // to its timeslot.
                            if (status == OfferModel.CONFIRMED_OFFER_STATUS) {
                                addRide(found[0], found[1]);
                            }
                        } catch (org.json.JSONException e) {
                            // A JSON error ends the whole task with an unchecked exception, so no
                            // reply is sent.
                            throw new IllegalStateException(e);
                        }
                    }
                }
                Bundle data = new Bundle();
                data.putInt("rc", rc);
                data.putString("timeslotId", timeslotId);
                // The timeslot is re-read after the lock is released, so the reply carries its
                // edited state with the flags recomputed.
                data.putParcelable("timeslot", timeslotId == null ? null : timeslot(timeslotId));
                send(replyId, data);
            }
        });
    }

    /** A sent offer leaves its group for the timeslot's active one (type 1), made when there is none. */
    private static void toActiveGroup(org.json.JSONObject offer, org.json.JSONObject timeslot) throws org.json.JSONException {
        // Each group's offers are scanned backwards so that removals do not shift indices still to
        // be checked. Matching is by object identity, so offer must be the very object taken from
        // this timeslot.
        org.json.JSONArray groups = timeslot.getJSONArray("offerGroups");
        org.json.JSONObject active = null;
        for (int g = 0; g < groups.length(); g++) {
            org.json.JSONArray offers = groups.getJSONObject(g).getJSONArray("offers");
            for (int o = offers.length() - 1; o >= 0; o--) {
                if (offers.getJSONObject(o) == offer) {
                    offers.remove(o);
                }
            }
            // When several groups are active, the last one found receives the offer.
            if (groups.getJSONObject(g).optInt("type") == OfferGroupModel.GROUP_TYPE_ACTIVE) {
                active = groups.getJSONObject(g);
            }
        }
        if (active == null) {
            // A new active group gets id "<timeslot id>-active", an empty title and no offers;
            // timeslot "t7" gives "t7-active".
            active = new org.json.JSONObject().put("id", timeslot.getString("id") + "-active").put("title", "")
                    .put("type", OfferGroupModel.GROUP_TYPE_ACTIVE).put("offers", new org.json.JSONArray());
            groups.put(active);
        }
        active.getJSONArray("offers").put(offer);
    }

    /** Offers the ride to the rider: SEND_OFFER_REQUEST_RESULT {rc}. */
    public void sendOffer(String offerId, long startMs, long endMs, String currency, int price, String message) {
        // Type 2 and status 1 mark an offer as sent by the driver.
        changeOffers(new String[] {offerId}, 2, 1, startMs, endMs, price, message, UH_CARPOOL_SEND_OFFER_REQUEST_RESULT);
    }

    public void sendOffers(String[] offerIds, long startMs, long endMs, String currency, int price, String message) {
        changeOffers(offerIds, 2, 1, startMs, endMs, price, message, UH_CARPOOL_SEND_OFFER_REQUEST_RESULT);
    }

    public void sendOfferRequestsMultipleTimeslots(String[] offerIds, long[] startMs, long[] endMs, String currency,
                                                   int price, String message) {
        // Each offer goes as its own request, with its own SEND_OFFER_REQUEST_RESULT. The time
        // arrays are read index for index and must be at least as long as offerIds.
        for (int i = 0; i < offerIds.length; i++) {
            sendOffer(offerIds[i], startMs[i], endMs[i], currency, price, message);
        }
    }

    /** Accepts the rider's request at the time and price: ACCEPT_INCOMING_OFFER_REQUEST_RESULT {rc}. */
    public void acceptIncomingOffer(String offerId, long timeSec, int price) {
        // timeSec is in seconds and is turned into ms for both start and end. Type 0 keeps the
        // offer's type.
        changeOffers(new String[] {offerId}, 0, 2, timeSec * 1000, timeSec * 1000, price, null,
                UH_CARPOOL_ACCEPT_INCOMING_OFFER_REQUEST_RESULT);
    }

    public void rejectIncomingOffer(String offerId, String reason) {
        // Status 3 with no change to time, price or message.
        changeOffers(new String[] {offerId}, 0, 3, 0, 0, 0, null, UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT);
    }

    /** Takes back a sent offer: CANCEL_SENT_OFFER_REQUEST_RESULT {rc, timeslot}. */
    public void CancelSentOffer(String offerId, String reason) {
        changeOffers(new String[] {offerId}, 0, 5, 0, 0, 0, null, UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT);
    }

    /** Takes back every pending offer sent in the timeslot. */
    public void cancelAllOffersRequest(String timeslotId) {
        List<String> ids = new java.util.ArrayList<>();
        // Read on the caller's thread. An unknown timeslot, or one with no outgoing offers, makes
        // an empty batch whose reply has rc 0 and no timeslot.
        TimeSlotModel timeslot = timeslot(timeslotId);
        if (timeslot != null) {
            for (OfferModel offer : timeslot.getOutgoingOffers()) {
                ids.add(offer.getId());
            }
        }
        changeOffers(ids.toArray(new String[0]), 0, 5, 0, 0, 0, null, UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT);
    }

    /** Moves the offer's pickup or drop-off: EDIT_PU_DO_RES {rc, fullOffer}, then OFFER_UPDATED. */
    public void updatePickupOrDropOffLocation(final String offerId, final boolean isPickup, final int lon, final int lat,
                                              final String title) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                OfferModel offer = null;
                synchronized (backend()) {
                    org.json.JSONObject[] found = offerJson(offerId);
                    if (found != null) {
                        try {
                            // The new end replaces the old one whole: address, lat and lon, with
                            // no placeName.
                            found[0].put(isPickup ? "from" : "to", new org.json.JSONObject()
                                    .put("address", title).put("lat", lat).put("lon", lon));
                        } catch (org.json.JSONException e) {
                            throw new IllegalStateException(e);
                        }
                        // Converted inside the lock from the edited JSON, so initOffer sees the
                        // new end.
                        offer = fromJson(found[0], OfferModel.class);
                    }
                }
                Bundle data = new Bundle();
                data.putInt("rc", offer == null ? ENTITY_NOT_FOUND_ERR_RC : 0);
                data.putParcelable("fullOffer", offer);
                send(UH_CARPOOL_EDIT_PU_DO_RES, data);
                Bundle update = new Bundle();
                // OFFER_UPDATED goes out even when the offer was not found, then carrying null.
                // Its key is OfferModel's class name.
                update.putParcelable(OfferModel.class.getName(), offer);
                send(UH_CARPOOL_OFFER_UPDATED, update);
            }
        });
    }

    /** New times and ends of the user's timeslot: TIMESLOT_UPDATED {success, timeslotId}. */
    public void updateTimeslot(final String timeslotId, final long startMs, final long endMs,
                               final com.jallador.navigate.AddressItem from, final com.jallador.navigate.AddressItem to) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                boolean found;
                synchronized (backend()) {
                    org.json.JSONObject json = timeslotJson(timeslotId);
                    found = json != null;
                    try {
                        if (found) {
                            org.json.JSONObject itinerary = json.getJSONObject("itinerary");
                            // The times are always replaced (in ms); each end is replaced only
                            // when its AddressItem is non-null.
                            itinerary.put("startTime", startMs).put("endTime", endMs);
                            if (from != null) {
                                itinerary.put("from", location(from));
                            }
                            if (to != null) {
                                itinerary.put("to", location(to));
                            }
                        }
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
                Bundle data = new Bundle();
                // success is false for an unknown timeslot; no error code is sent.
                data.putBoolean("success", found);
                data.putString("timeslotId", timeslotId);
                send(UH_CARPOOL_TIMESLOT_UPDATED, data);
            }
        });
    }

    private static org.json.JSONObject location(com.jallador.navigate.AddressItem item) throws org.json.JSONException {
        // The item's Y is stored as lat and its X as lon.
        return new org.json.JSONObject().put("address", item.getAddress()).put("placeName", item.getTitle())
                .put("lat", item.getLocationY()).put("lon", item.getLocationX());
    }

    /** The timeslot's share link: SHARE_ITINERARY_RESULT {rc, url, title, startTime, endTime}. */
    public void getShareDetails(final String itineraryId) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                TimeSlotModel found = null;
                // Checks every timeslot without stopping early, so the last one whose itinerary id
                // matches is used.
                for (TimeSlotModel timeslot : timeslots()) {
                    if (timeslot.getItinerary().getId().equals(itineraryId)) {
                        found = timeslot;
                    }
                }
                Bundle data = new Bundle();
                data.putInt("rc", found == null ? ENTITY_NOT_FOUND_ERR_RC : 0);
                if (found != null) {
                    data.putString("url", NativeEngine.get().getServerUrl("ride?itinerary=" + itineraryId));
                    // The share title is the destination address.
                    data.putString("title", found.getItinerary().getTo().address);
                    data.putLong("startTime", found.getItinerary().getStartTime());
                    data.putLong("endTime", found.getItinerary().getEndTime());
                }
                send(UH_CARPOOL_SHARE_ITINERARY_RESULT, data);
            }
        });
    }

    // The user's rides (the timeslots' carpools)

    /** The ride's JSON and its timeslot's, or null. */
    private static org.json.JSONObject[] carpoolJson(String carpoolId) {
        org.json.JSONArray all = backend().getTimeslots();
        for (int i = 0; i < all.length(); i++) {
            org.json.JSONArray carpools = all.optJSONObject(i).optJSONArray("carpools");
            for (int c = 0; carpools != null && c < carpools.length(); c++) {
                if (carpools.optJSONObject(c).optString("id").equals(carpoolId)) {
                    return new org.json.JSONObject[] {carpools.optJSONObject(c), all.optJSONObject(i)};
                }
            }
        }
        return null;
    }

    /**
     * Package-private. Reads the ride under the backend lock and gives null for an unknown id.
     */
    CarpoolModel carpool(String carpoolId) {
        synchronized (backend()) {
            org.json.JSONObject[] found = carpoolJson(carpoolId);
            return found == null ? null : fromJson(found[0], CarpoolModel.class);
        }
    }

    /** A rider's accepted request becomes a ride of the timeslot, the driver's seats its limit. */
    private void addRide(org.json.JSONObject offer, org.json.JSONObject timeslot) throws org.json.JSONException {
        // The timeslot's carpools array is made on first use.
        org.json.JSONArray carpools = timeslot.optJSONArray("carpools");
        if (carpools == null) {
            timeslot.put("carpools", carpools = new org.json.JSONArray());
        }
        // The ride id is "cp-" plus the offer id, so offer "o5" gives "cp-o5". Its seat limit is
        // the driver's setting, 3 when unset. Its one passenger is the offer's pax, scheduled. The
        // offer must hold currentPriceMinorUnits, currencyCode, pax and the itinerary id, or a
        // JSONException ends the task.
        carpools.put(new org.json.JSONObject().put("id", "cp-" + offer.getString("id"))
                .put("timeslotId", timeslot.getString("id"))
                .put("itinerary_id", timeslot.getJSONObject("itinerary").getString("id"))
                .put("state", CarpoolModel.STATE_DRIVE_SCHEDULED).put("max_seats", getAvailableSeats())
                .put("cents", offer.getInt("currentPriceMinorUnits")).put("currencyCode", offer.getString("currencyCode"))
                .put("drive_match_info", offer.optJSONObject("drive_match_info"))
                .put("pax", new org.json.JSONArray().put(new org.json.JSONObject().put("wazer", offer.getJSONObject("pax"))
                        .put("state", RiderStateModel.STATE_RIDE_SCHEDULED))));
    }

    // Changes the ride on the engine thread and answers the reply id with {rc, carpool, timeslotId, id}.
    private interface RideChange {
        /**
         * Returns whether the change applied. changeRide rethrows JSON errors unchecked.
         */
        boolean apply(org.json.JSONObject ride, org.json.JSONObject timeslot) throws org.json.JSONException;
    }

    private void changeRide(final String carpoolId, final int replyId, final RideChange change) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                String timeslotId = null;
                synchronized (backend()) {
                    org.json.JSONObject[] found = carpoolJson(carpoolId);
                    try {
                        // ok is false when the ride is missing or the change declines; the reply
                        // still carries the ride as it reads now.
                        ok = found != null && change.apply(found[0], found[1]);
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    timeslotId = found == null ? null : found[1].optString("id");
                }
                Bundle data = new Bundle();
                data.putInt("rc", ok ? 0 : ENTITY_NOT_FOUND_ERR_RC);
                // Re-read after the lock is released; null for an unknown id.
                data.putParcelable("carpool", carpool(carpoolId));
                data.putString("timeslotId", timeslotId);
                data.putString("id", carpoolId);
                // Every caller here passes a real id, so a reply is always sent.
                if (replyId != 0) {
                    send(replyId, data);
                }
            }
        });
    }

    private static org.json.JSONObject rider(org.json.JSONObject ride, long riderId) {
        org.json.JSONArray pax = ride.optJSONArray("pax");
        for (int i = 0; pax != null && i < pax.length(); i++) {
            // Every pax entry needs a wazer object, since its id is read without a null check.
            if (pax.optJSONObject(i).optJSONObject("wazer").optLong("id") == riderId) {
                return pax.optJSONObject(i);
            }
        }
        return null;
    }

    /** Cancels the ride: CANCEL_CARPOOL_REQUEST_RESULT {rc, timeslotId, id}. */
    public void CancelCarpool(String carpoolId, String reason) {
        changeRide(carpoolId, UH_CARPOOL_CANCEL_CARPOOL_REQUEST_RESULT, new RideChange() {
            @Override
            public boolean apply(org.json.JSONObject ride, org.json.JSONObject timeslot) throws org.json.JSONException {
                // Only the ride's state changes; the riders' states are left as they were.
                ride.put("state", CarpoolModel.STATE_CANCELED);
                return true;
            }
        });
    }

    /** Takes the rider off the ride: RIDER_REMOVED_FROM_CARPOOL {rc, carpool}. */
    public void removeRiderFromCarpool(String carpoolId, final long riderId, boolean noShow, String reason) {
        changeRide(carpoolId, UH_CARPOOL_RIDER_REMOVED_FROM_CARPOOL, new RideChange() {
            @Override
            public boolean apply(org.json.JSONObject ride, org.json.JSONObject timeslot) throws org.json.JSONException {
                org.json.JSONObject rider = rider(ride, riderId);
                if (rider != null) {
                    // The rider stays in the pax list, marked as cancelled by the driver. An
                    // unknown rider gives ENTITY_NOT_FOUND_ERR_RC.
                    rider.put("state", RiderStateModel.STATE_DRIVER_CANCELLED);
                }
                return rider != null;
            }
        });
    }

    /** Marks the rider picked up (or not): LIVE_DRIVE_UPDATED {rc, carpool}. */
    public void UpdateLiveCarpoolUser(String carpoolId, final long riderId, final boolean pickedUp) {
        changeRide(carpoolId, UH_CARPOOL_LIVE_DRIVE_UPDATED, new RideChange() {
            @Override
            public boolean apply(org.json.JSONObject ride, org.json.JSONObject timeslot) throws org.json.JSONException {
                org.json.JSONObject rider = rider(ride, riderId);
                if (rider != null) {
                    // false marks the driver as arrived, not the rider as waiting or cleared.
                    rider.put("state", pickedUp ? RiderStateModel.STATE_PICKED_UP : RiderStateModel.STATE_DRIVER_ARRIVED);
                }
                return rider != null;
            }
        });
    }

    // The live ride's via point: the engine keeps the one the drive heads to and those reached.
    private void setViaPoint(String carpoolId, final String key, final String viaId) {
        changeRide(carpoolId, UH_CARPOOL_LIVE_DRIVE_UPDATED, new RideChange() {
            @Override
            public boolean apply(org.json.JSONObject ride, org.json.JSONObject timeslot) throws org.json.JSONException {
                // Any via-point update also marks the ride in progress, which is how
                // getLiveCarpoolModel finds it.
                ride.put("state", CarpoolModel.STATE_IN_PROGRESS);
                // Kept in profile keys rather than in the ride, so one set of live.* keys serves
                // all rides. A null via id is stored as "".
                backend().setProfile(key, viaId == null ? "" : viaId);
                return true;
            }
        });
    }

    public void UpdateLiveCarpoolArrived(String carpoolId, String viaId) {
        setViaPoint(carpoolId, "live.arrived", viaId);
    }

    public void UpdateLiveCarpoolDonePoint(String carpoolId, String viaId) {
        setViaPoint(carpoolId, "live.done", viaId);
    }

    /** Starts the drive to the ride's via point (the last index: the destination). */
    public void navigateToViaPoint(String carpoolId, int index) {
        CarpoolModel ride = carpool(carpoolId);
        // Falls back to the index as text when the ride has no via points or the index is past the
        // end, so index 4 of 3 points stores "4". The index must not be negative.
        com.jallador.sharedui.models.DriveMatchLocationInfo[] points = ride == null || ride.getDrive_match_info() == null
                ? null : ride.getDrive_match_info().via_points;
        setViaPoint(carpoolId, "live.current", points != null && index < points.length ? points[index].id : String.valueOf(index));
    }

    public void manualRideNavigateToDestination(String carpoolId, boolean confirmed) {
        // Stores the literal "destination" as the current point.
        setViaPoint(carpoolId, "live.current", "destination");
    }

    public void getCurDriveViaPointId(final NativeManager.Callback<String> callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // The callback hears the stored id as it is.
                callback.onResult(backend().getProfile("live.current"));
            }
        });
    }

    /** Whether the ride is live now or starts within the hour. */
    public boolean isDriveLiveOrUpcomingNTV(String carpoolId, String timeslotId) {
        CarpoolModel ride = carpool(carpoolId);
        TimeSlotModel timeslot = timeslot(timeslotId);
        // Live means in progress. Upcoming means scheduled with a start less than 3600000 ms (an
        // hour) from now, which includes a start already past.
        return ride != null && (ride.getState() == CarpoolModel.STATE_IN_PROGRESS || timeslot != null
                && ride.getState() == CarpoolModel.STATE_DRIVE_SCHEDULED
                && timeslot.getItinerary().getStartTime() - System.currentTimeMillis() < 3600000L);
    }

    /** The ride's pickup meeting: its id is the ride's, its name the pickup address. */
    public void getMeetingIdByCarpoolId(final String carpoolId, final NativeManager.Callback<MeetingInfo> callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                CarpoolModel ride = carpool(carpoolId);
                MeetingInfo meeting = null;
                if (ride != null) {
                    meeting = new MeetingInfo();
                    meeting.meetingId = carpoolId;
                    TimeSlotModel timeslot = timeslot(ride.getTimeslotId());
                    // The name is the timeslot's start address. A ride whose timeslot is gone
                    // gives a meeting with a null name.
                    meeting.meetingName = timeslot == null ? null : timeslot.getItinerary().getFrom().address;
                }
                callback.onResult(meeting);
            }
        });
    }

    /** The last message from the ride's rider, with the unread count. */
    public void getCarpoolLastCarpoolMessage(final CarpoolModel ride, final NativeManager.Callback<CarpoolMessageResult> callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                CarpoolMessageResult result = new CarpoolMessageResult();
                // ride must not be null. A ride with no rider gives a result with no message and
                // unreadCount 0.
                result.rider = ride.getRider();
                if (result.rider != null) {
                    List<Object[]> conversation = backend().getMessages(result.rider.getId());
                    if (!conversation.isEmpty()) {
                        // The last entry of the conversation is taken as the latest message.
                        result.message = message(conversation.get(conversation.size() - 1));
                    }
                    result.unreadCount = getUnreadChatMessageCount(result.rider.getId());
                }
                callback.onResult(result);
            }
        });
    }

    /** The engine asks where the ride ends, then hears back that the user picked. */
    public void pickDestinationDialog(CarpoolModel ride, TimeSlotModel timeslot, final PickDestinationCallback callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                callback.onDone();
            }
        });
    }

    /** The engine opens the pricing page. */
    public void carpoolPricingLearnMore() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                Context context = com.jallador.AppService.getActiveActivity();
                if (context != null) {
                    // Nothing opens when there is no foreground activity.
                    context.startActivity(new android.content.Intent(context, com.jallador.view.web.SimpleWebActivity.class)
                            .putExtra("webViewURL", NativeEngine.get().getServerUrl("carpool_pricing"))
                            .putExtra("webViewTitle", NativeManager.getInstance().getLanguageString(2461)));
                }
            }
        });
    }

    // Ratings

    public void sendRating(CarpoolModel ride, CarpoolUserData rider, int rating, int endorsement,
                           NativeManager.ResultCallback callback) {
        // Wraps the one rider into single-item arrays; rider must not be null.
        sendMultiRating(ride, new long[] {rider.getId()}, new int[] {rating}, new int[] {endorsement}, callback);
    }

    /** Rates the ride's riders: the callback hears whether the servers took it, RATE_RIDER_RES {res} follows. */
    public void sendMultiRating(final CarpoolModel ride, final long[] riderIds, final int[] ratings, final int[] endorsements,
                                final NativeManager.ResultCallback callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // All three arrays are read index for index and must be at least as long as
                // riderIds.
                for (int i = 0; i < riderIds.length; i++) {
                    backend().rate(ride.getId(), riderIds[i], ratings[i], endorsements[i]);
                    // Fetched without creating it, so when no ride screen has made the notifier,
                    // nobody is told.
                    com.jallador.RideNotifier notifier = com.jallador.RideNotifier.getInstance(false);
                    if (notifier != null) {
                        notifier.notifyRated(riderIds[i]);
                    }
                }
                if (callback != null) {
                    // The callback always hears true and res is always 0, after every rating has
                    // gone to the backend.
                    callback.onResult(true);
                }
                Bundle data = new Bundle();
                data.putInt("res", 0);
                send(UH_CARPOOL_RATE_RIDER_RES, data);
            }
        });
    }

    // A carpooler's week, the commute and the seats

    /** The timeslots where the carpooler has an offer: TIMESLOT_INFO_RES {"MyCarpoolerTimeslotInfo[]"}. */
    public void getMyCarpoolerTimeslotInfo(final long userId) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<MyCarpoolerTimeslotInfo> infos = new java.util.ArrayList<>();
                for (TimeSlotModel timeslot : timeslots()) {
                    // A timeslot with no offer groups is skipped. A carpooler with offers in
                    // several timeslots gets one info per offer.
                    for (OfferGroupModel group : timeslot.getOfferGroups() == null ? new OfferGroupModel[0] : timeslot.getOfferGroups()) {
                        for (OfferModel offer : group.getOffers()) {
                            if (offer.getPax() != null && offer.getPax().getId() == userId) {
                                MyCarpoolerTimeslotInfo info = new MyCarpoolerTimeslotInfo();
                                info.timeslot = timeslot;
                                info.weekday = timeslot.getItinerary().getWeekday();
                                info.offer = offer;
                                info.status = offer.getStatus();
                                infos.add(info);
                            }
                        }
                    }
                }
                Bundle data = new Bundle();
                data.putParcelableArray("MyCarpoolerTimeslotInfo[]", infos.toArray(new MyCarpoolerTimeslotInfo[0]));
                send(UH_CARPOOL_TIMESLOT_INFO_RES, data);
            }
        });
    }

    /** The weekly commute: days (Sunday first), leave times in seconds of the day, home and work. */
    public void updateCommuteModel(boolean[] days, int startSec, int endSec, int homeLat, int homeLon, String homeName,
                                   String homeAddress, int workLat, int workLon, String workName, String workAddress) {
        StringBuilder weekDays = new StringBuilder();
        for (boolean day : days) {
            // One character per day, Sunday first, so Monday to Friday gives "0111110".
            weekDays.append(day ? '1' : '0');
        }
        CarpoolBackend b = backend();
        b.setProfile("commuteDays", weekDays.toString());
        b.setProfile("commuteStart", String.valueOf(startSec));
        b.setProfile("commuteEnd", String.valueOf(endSec));
        b.setProfile("homeName", homeName == null ? "" : homeName);
        b.setProfile("workName", workName == null ? "" : workName);
        // The int coordinates widen to doubles, so 32, 34 is stored as "32.0,34.0".
        setHomeWorkCoordinate(true, homeLat, homeLon);
        setHomeWorkCoordinate(false, workLat, workLon);
        // Everything is written at once; only the COMMUTE_MODEL_UPDATED reply is posted.
        commuteUpdated(true);
    }

    private void commuteUpdated(final boolean success) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putBoolean("success", success);
                send(UH_CARPOOL_COMMUTE_MODEL_UPDATED, data);
            }
        });
    }

    /** One day's commute leg: leave window in seconds of the day and its two ends. */
    public void updateCommuteModelPreferences(int day, int startSec, int endSec, com.jallador.navigate.AddressItem from,
                                              com.jallador.navigate.AddressItem to, boolean morning) {
        // Day 2 in the evening writes commute.2.pm as "start,end,fromAddress,toAddress"; a null
        // end leaves its field empty.
        String key = "commute." + day + (morning ? ".am" : ".pm");
        backend().setProfile(key, startSec + "," + endSec + "," + (from == null ? "" : from.getAddress()) + ","
                + (to == null ? "" : to.getAddress()));
        commuteUpdated(true);
    }

    /**
     * The engine reads the saved commute back into the onboarding wizard (applyCommuteData): the
     * ride's price (as text and in minor units) and currency, the leave window and the days;
     * weekdays 8 to 17 until a commute is saved.
     */
    public void requestCommuteModel() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                android.app.Activity active = com.jallador.AppService.getActiveActivity();
                // Does nothing unless the onboarding wizard is in front, since the answer is a
                // direct call on it.
                if (!(active instanceof com.jallador.carpool.onboarding_v2.OnboardingHostActivity)) {
                    return;
                }
                CarpoolBackend b = backend();
                String daysText = b.getProfile("commuteDays");
                final boolean[] days = new boolean[7];
                for (int i = 0; i < days.length; i++) {
                    // A saved value is used only when it is exactly 7 characters; otherwise
                    // indices 1 to 5 (Monday to Friday) are on.
                    days[i] = daysText.length() == 7 ? daysText.charAt(i) == '1' : i > 0 && i < 6;
                }
                // An empty start or end falls back to 8:00 or 17:00, in seconds of the day.
                int start = b.getProfile("commuteStart").isEmpty() ? 8 * 3600 : Integer.parseInt(b.getProfile("commuteStart"));
                int end = b.getProfile("commuteEnd").isEmpty() ? 17 * 3600 : Integer.parseInt(b.getProfile("commuteEnd"));
                final com.jallador.carpool.onboarding_v2.OnboardingHostActivity wizard =
                        (com.jallador.carpool.onboarding_v2.OnboardingHostActivity) active;
                // commutePriceMinor must be numeric text; an empty value throws here on the engine
                // thread.
                final int price = Integer.parseInt(b.getProfile("commutePriceMinor"));
                final String currency = b.getProfile("currency_code");
                final String priceText = centsToString(null, price, null, currency, false);
                final boolean valid = true;
                final int startSec = start;
                final int endSec = end;
                // The answer reaches the screen as the engine's answers do, on the UI thread.
                com.jallador.AppService.post(new Runnable() {
                    @Override
                    public void run() {
                        // Seconds are split into hours and minutes: 30600 gives 30600 / 3600 = 8
                        // and 30600 / 60 = 510, 510 % 60 = 30.
                        wizard.applyCommuteData(priceText, price, currency, startSec / 3600, startSec / 60 % 60, endSec / 3600,
                                endSec / 60 % 60, days, valid);
                    }
                });
            }
        });
    }

    private static String commuteKey(int day, boolean morning) {
        // Must match the key updateCommuteModelPreferences builds, since timeslot() reads the
        // enabled switch under it.
        return "commute." + day + (morning ? ".am" : ".pm");
    }

    /** The weekly commute, a leg per timeslot with its on/off state: COMMUTE_MODEL_AVAILABLE {success, model}. */
    public void getCommuteModel() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                com.jallador.carpool.models.CommuteModel model = new com.jallador.carpool.models.CommuteModel();
                for (TimeSlotModel timeslot : timeslots()) {
                    // One leg per timeslot of this week, in the backend's order.
                    model.addItinerary(commuteLeg(timeslot.getId()));
                }
                Bundle data = new Bundle();
                data.putBoolean("success", true);
                data.putParcelable("model", model);
                send(UH_CARPOOL_COMMUTE_MODEL_AVAILABLE, data);
            }
        });
    }

    /** The timeslot's leg as the commute model holds it: its leave window in seconds of the day. */
    private static com.jallador.sharedui.models.ItineraryModel commuteLeg(String timeslotId) {
        try {
            // Works on a copy made through toString, so turning the times into seconds leaves the
            // stored itinerary alone. An unknown id throws NullPointerException.
            org.json.JSONObject leg = new org.json.JSONObject(timeslotJson(timeslotId).getJSONObject("itinerary").toString());
            for (String end : new String[] {"startTime", "endTime"}) {
                java.util.Calendar time = java.util.Calendar.getInstance();
                // Read in the device's time zone: a start at 08:30 local gives 8 * 3600 + 30 * 60
                // = 30600, and seconds within the minute are dropped.
                time.setTimeInMillis(leg.getLong(end));
                leg.put(end, time.get(java.util.Calendar.HOUR_OF_DAY) * 3600 + time.get(java.util.Calendar.MINUTE) * 60);
            }
            return fromJson(leg, com.jallador.sharedui.models.ItineraryModel.class);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns a weekday's morning or evening leg on or off: COMMUTE_MODEL_UPDATED, then the model again. */
    public void enableCommuteModelPreferences(int day, boolean morning, boolean enabled) {
        // The switch is written at once. Both replies are then queued, UPDATED before the model.
        backend().setProfile(commuteKey(day, morning) + ".enabled", String.valueOf(enabled));
        commuteUpdated(true);
        getCommuteModel();
    }

    /** Past weeks' rides, a group per week: TIMESLOTS_HISTORY_REQUEST_RESULT {rc, historyGroupsArray}. */
    public void getHistory() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                TimeSlotModel[] past = timeslots(true);
                // The group is made by writing a title and the timeslots into a Parcel and reading
                // it back through CREATOR, so this write order must match what CREATOR reads.
                android.os.Parcel parcel = android.os.Parcel.obtain();
                parcel.writeString(NativeManager.getInstance().getLanguageString("Past rides"));
                parcel.writeTypedArray(past, 0);
                // Rewinds to the start, or createFromParcel would begin reading past the written
                // data.
                parcel.setDataPosition(0);
                com.jallador.carpool.models.HistoryGroupModel group = com.jallador.carpool.models.HistoryGroupModel.CREATOR
                        .createFromParcel(parcel);
                parcel.recycle();
                Bundle data = new Bundle();
                data.putInt("rc", 0);
                // With no past timeslots the array is empty rather than holding one empty group.
                data.putParcelableArray("historyGroupsArray", past.length == 0
                        ? new com.jallador.carpool.models.HistoryGroupModel[0]
                        : new com.jallador.carpool.models.HistoryGroupModel[] {group});
                send(UH_CARPOOL_TIMESLOTS_HISTORY_REQUEST_RESULT, data);
            }
        });
    }

    /** The history screen closed: the engine drops the history it fetched (it is fetched again next time). */
    public void clearHistory() {
    }

    public int getAvailableSeats() {
        String seats = backend().getProfile("seats");
        // 3 when unset; addRide also uses this as a new ride's seat limit.
        return seats.isEmpty() ? 3 : Integer.parseInt(seats);
    }

    public void setAvailableSeats(int seats) {
        // Written at once, then a profile refresh is queued.
        updateProfile("seats", String.valueOf(seats));
    }

    // Chat

    private static CarpoolMessage message(Object[] entry) {
        // Entries are positional: [0] is a Boolean, true when the user sent it, [1] the text and
        // [2] a Long of seconds. Another type throws ClassCastException, and a null flag or time
        // throws on unboxing.
        CarpoolMessage message = new CarpoolMessage();
        message.from_me = (Boolean) entry[0];
        message.text = (String) entry[1];
        message.sent_seconds = (Long) entry[2];
        return message;
    }

    /** The conversation with the carpooler, marked read. */
    public CarpoolMessage[] getConversation(long userId) {
        // Runs on the caller's thread, unlike sendMessage, and gives the whole conversation each
        // time.
        List<Object[]> entries = backend().readMessages(userId);
        CarpoolMessage[] result = new CarpoolMessage[entries.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = message(entries.get(i));
        }
        return result;
    }

    /** Sends the carpooler a message: USER_MESSAGES_LIST_UPDATED follows. */
    public void sendMessage(final long userId, final String text) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // Stored as sent by the user, stamped in whole seconds.
                backend().addMessage(userId, true, text, System.currentTimeMillis() / 1000);
                send(UH_CARPOOL_USER_MESSAGES_LIST_UPDATED, null);
            }
        });
    }

    /** The chats, one row per carpooler who has a message, newest first. */
    public void getUsersMessagesList(final NativeManager.LiveCarpoolCallback<UserMessagesData[]> callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<UserMessagesData> rows = new java.util.ArrayList<>();
                for (long id : backend().getUserIds()) {
                    String last = getLastCarpoolUserMessage(id);
                    // Users with no last message are left out.
                    if (last == null || last.isEmpty()) {
                        continue;
                    }
                    UserMessagesData row = new UserMessagesData();
                    row.user_id = id;
                    row.unread_count = getUnreadChatMessageCount(id);
                    row.text = last;
                    row.time = getLastCarpoolUserMessageTime(id);
                    row.name = backend().getUser(id, "name");
                    row.image = backend().getUser(id, "photo_url");
                    rows.add(row);
                }
                java.util.Collections.sort(rows, new java.util.Comparator<UserMessagesData>() {
                    @Override
                    public int compare(UserMessagesData a, UserMessagesData b) {
                        // b is compared before a, so the order is newest first. Collections.sort
                        // is stable, so equal times keep the backend's order.
                        return Long.compare(b.time, a.time);
                    }
                });
                callback.onResult(rows.toArray(new UserMessagesData[0]));
            }
        });
    }
    /** The ride map's title: the ride's (or offer's) two ends. */
    public String getRideTitleNTV(String driveId) {
        CarpoolModel ride = carpool(driveId);
        com.jallador.sharedui.models.CarpoolLocation from;
        com.jallador.sharedui.models.CarpoolLocation to;
        if (ride != null) {
            // For a ride, the ends come from its timeslot, which must still exist.
            TimeSlotModel timeslot = timeslot(ride.getTimeslotId());
            from = timeslot.getItinerary().getFrom();
            to = timeslot.getItinerary().getTo();
        } else {
            // An id that is neither a ride nor an offer gives "". A missing end shows as empty, so
            // a null start gives " - " followed by the destination.
            org.json.JSONObject[] offer = offerJson(driveId);
            if (offer == null) {
                return "";
            }
            OfferModel model = fromJson(offer[0], OfferModel.class);
            from = model.getFrom();
            to = model.getTo();
        }
        return (from == null ? "" : from.address) + " - " + (to == null ? "" : to.address);
    }

    /** The engine shares the ride when the user asked to on the way in (a referral with a share). */
    public void openShareIfNeeded() {
        // Cleared before asking, so each time the flag is set, one code of type 2 with no group is
        // requested.
        if (refWithShare) {
            refWithShare = false;
            getReferralCode(2, null);
        }
    }

    /** The servers keep the driver's car; a later profile shows it. */
    public void updateCarProfile(final String make, final String model, final String color, int seats,
            final String licensePlate, final String photoUrl) {
        // Written on the engine thread with no update sent; getCarpoolProfileNTV reads these keys
        // on its next call.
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

    // The live ride over the map: the engine tells of a rider's message or arrival that the servers
    // hold, and keeps whether the ride ticker is open and a takeover is expanded.

    /** The ride in progress, or null. */
    public CarpoolModel getLiveCarpoolModel() {
        // Returns the first in-progress ride across this week's timeslots. Each call rebuilds
        // every timeslot from JSON.
        for (TimeSlotModel timeslot : timeslots()) {
            for (CarpoolModel ride : timeslot.getCarpools() == null ? new CarpoolModel[0] : timeslot.getCarpools()) {
                if (ride.getState() == CarpoolModel.STATE_IN_PROGRESS) {
                    return ride;
                }
            }
        }
        return null;
    }

    /** A ride and the via point that the drive heads to. */
    public static class CarpoolTimeslotInfo {
        public CarpoolModel carpool;
        public com.jallador.sharedui.models.DriveMatchLocationInfo viaPoint;
    }

    /**
     * The via point is the one whose id equals live.current. If several match, the last one wins;
     * if none match, viaPoint stays null.
     */
    private CarpoolTimeslotInfo timeslotInfo(CarpoolModel ride) {
        if (ride == null) {
            return null;
        }
        CarpoolTimeslotInfo info = new CarpoolTimeslotInfo();
        info.carpool = ride;
        if (ride.getDrive_match_info() != null && ride.getDrive_match_info().via_points != null) {
            for (com.jallador.sharedui.models.DriveMatchLocationInfo point : ride.getDrive_match_info().via_points) {
                if (point.id != null && point.id.equals(backend().getProfile("live.current"))) {
                    info.viaPoint = point;
                }
            }
        }
        return info;
    }

    /** The live ride with its current via point, or null. */
    public void getLiveCarpool(final NativeManager.LiveCarpoolCallback<CarpoolTimeslotInfo> callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(timeslotInfo(getLiveCarpoolModel()));
            }
        });
    }

    /** The ride of the pickup meeting (a meeting's id is its ride's), or null. */
    public void getCarpoolInfoByMeetingId(final String meetingId, final NativeManager.LiveCarpoolCallback<CarpoolTimeslotInfo> callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // The meeting id is looked up as a ride id.
                callback.onResult(timeslotInfo(carpool(meetingId)));
            }
        });
    }

    /** While a ride is live the drive is shared with its riders only. */
    public boolean isCarpoolShareOnly() {
        // True whenever some ride of this week is in progress.
        return getLiveCarpoolModel() != null;
    }

    /** The live ride's meeting, or "". */
    public String getCurMeetingIdNTV() {
        CarpoolModel ride = getLiveCarpoolModel();
        return ride == null ? "" : ride.getId();
    }

    /** The servers pushed the carpooler's latest message: the ride screens hear it, the live ride shows it over the map. */
    public void onChatMessageReceived(final long userId) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // Nothing happens for a user with no messages.
                List<Object[]> conversation = backend().getMessages(userId);
                if (conversation.isEmpty()) {
                    return;
                }
                CarpoolMessage message = message(conversation.get(conversation.size() - 1));
                com.jallador.RideNotifier notifier = com.jallador.RideNotifier.getInstance(false);
                if (notifier != null) {
                    // Ride screens registered for this user hear the text, whether or not a ride
                    // is live.
                    notifier.notifyMessage(userId, message.text);
                }
                CarpoolModel ride = getLiveCarpoolModel();
                com.jallador.MainActivity main = com.jallador.AppService.getMainActivity();
                // The popup shows only when the sender is an active rider of the live ride and the
                // main activity exists.
                if (activeRider(ride, userId) != null && main != null) {
                    main.getPopupHost().showCarpoolMessage(activeRider(ride, userId), message, ride);
                }
            }
        });
    }

    /** The rider told the servers they are at the pickup: the ride's takeover shows it over the map. */
    public void onRiderArrived(final String carpoolId, final long riderId) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // The ride is looked up by id, so the popup can show for a ride that is not in
                // progress.
                CarpoolModel ride = carpool(carpoolId);
                com.jallador.MainActivity main = com.jallador.AppService.getMainActivity();
                if (activeRider(ride, riderId) != null && main != null) {
                    main.getPopupHost().showRiderArrived(ride, activeRider(ride, riderId));
                }
            }
        });
    }

    /** The ride's rider with the id, while in the ride; else null. */
    private static CarpoolUserData activeRider(CarpoolModel ride, long userId) {
        // Only riders in getActivePax count, and entries with a null wazer are skipped.
        if (ride != null && ride.getActivePax() != null) {
            for (RiderStateModel rider : ride.getActivePax()) {
                if (rider.getWazer() != null && rider.getWazer().getId() == userId) {
                    return rider.getWazer();
                }
            }
        }
        return null;
    }

    public void setManualRideTickerOpen(boolean open) {
        // Kept as "true" or "false" text; isManualRideTickerOpen reads only "true" as open.
        backend().setProfile("live.tickerOpen", String.valueOf(open));
    }

    public boolean isManualRideTickerOpen() {
        return "true".equals(backend().getProfile("live.tickerOpen"));
    }

    public void setManualRideTakeoverExpanded(boolean expanded) {
        // Kept as "true" or "false" text under its own live.* key.
        backend().setProfile("live.takeoverExpanded", String.valueOf(expanded));
    }
}
