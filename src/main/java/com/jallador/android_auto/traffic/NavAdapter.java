/*
 * Backs the car navigation menu: on entry it asks DriveToNativeManager for the top ten favorites
 * and for all favorites, and each callback posts a Runnable through the car activity that rebuilds
 * either the main rows or the favorites submenu rows. visibleItems is kept in step with navRows
 * and favoriteItems with favoriteRows, so a row position maps straight to the AddressItem it acts
 * on. Picking a row opens the favorites submenu, notifies the NavListener, or posts a navigate
 * call to NativeManager. The filtered addresses array also serves autocomplete through
 * getAddressItems.
 */
package com.jallador.android_auto.traffic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.apps.auto.sdk.g;
import com.google.android.apps.auto.sdk.j;
import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.android_auto.AutoCompleteController;
import com.jallador.map.NativeCanvasRenderer;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NavAdapter extends g implements AutoCompleteController.AddressItemSource{

    /**
     * onGasSelected and onAddressSelected come from row picks in b(int); onShown is called each
     * time the menu is entered.
     */
    public interface NavListener {
        void onGasSelected();

        void onAddressSelected(String address);

        void onShown();
    }

    private NavListener listener;

    /**
     * Visible items minus the type 4 and 2 entries; starts empty and is only ever replaced by a
     * new array, so getAddressItems never returns null.
     */
    private AddressItem[] addresses = new AddressItem[0];
    /**
     * Items behind navRows, index for index, including the favorites and gas entries inserted at 2
     * and 3.
     */
    private List<AddressItem> visibleItems = new ArrayList<>();

    /**
     * Items behind favoriteRows, index for index.
     */
    private List<AddressItem> favoriteItems = new ArrayList<>();
    private List<j> navRows = new ArrayList<>();
    private List<j> favoriteRows = new ArrayList<>();
    private final Object lock = new Object();

    public void setListener(NavListener navListener) {
        listener = navListener;
    }

    private FavoritesAdapter favoritesAdapter = new FavoritesAdapter();

    private DriveToNativeManager.AddressListCallback topFavoritesCallback = new DriveToNativeManager.AddressListCallback() {
        @Override
        public void onAddressesLoaded(final AddressItem[] loaded) {
            Log.i("AndroidAuto", "Got address items from nav menu: " +  loaded);

            AppService.getCarActivity().i().post(new Runnable() {
                @Override
                public void run() {
                    // Rebuilt from scratch on each load, so entering the menu again does not
                    // duplicate items.
                    visibleItems.clear();

                    for (AddressItem item : loaded) {
                        // Types 4 and 2 become placeholders with a fixed subtitle and the add-work
                        // or add-home icon; they stay listed but b(int) ignores them.
                        if (item.getType() == 4
                                || item.getType() == 2) {
                            item.setSecondaryTitle("Add on your phone");
                            if (item.getType() == 4) {
                                item.setImage(R.drawable.car_menu_add_work_icon);
                            }
                            if (item.getType()== 2) {
                                item.setImage(R.drawable.car_menu_add_home_icon);
                            }
                        }

                        // Types 12 and 10 are left out of the menu altogether.
                        if (item.getType() != 12 && item.getType() != 10) {
                            visibleItems.add(item);
                        }
                    }

                    // Collect the visible items that are not of type 4 or 2;
                    // they are exposed through getAddressItems().
                    List<AddressItem> addressesList = new ArrayList<AddressItem>();
                    for (AddressItem item: visibleItems) {

                        if (item.getType() != 4 &&
                                item.getType() != 2) {

                            addressesList.add(item);
                        }
                    }
                    addresses = new AddressItem[addressesList.size()];
                    for (int i = 0; i <addresses.length ; i++) {
                        addresses[i] = addressesList.get(i);
                    }

                    // With at least two items, favorites goes at index 2 and gas at 3: [X, Y, A]
                    // becomes [X, Y, favorites, gas, A]. With fewer items neither entry is shown.
                    if (visibleItems.size() >= 2) {

                        // Marked by id "fav"; a(int) opens the favorites submenu for it and b(int)
                        // ignores it.
                        AddressItem favoriteItem = new AddressItem(0, 0,
                                DisplayStrings.displayString(16),
                                null, null, null, false,
                                R.drawable.car_menu_favorite_selected_icon, 1, "fav",
                                5, null, null, null, null, null,
                                null, null, null, null, null, null);

                        // Marked by id "gas"; picking it calls onGasSelected.
                        AddressItem gasItem = new AddressItem(0, 0, DisplayStrings.displayString(
                                1612), null, null, null, false,
                                R.drawable.car_menu_gas_icon, 99, "gas",
                                0, null, null, null, null, null,
                                null, null, null, null, null, null);

                        visibleItems.add(2, favoriteItem);
                        visibleItems.add(3, gasItem);
                    }

                    navRows.clear();

                    for (AddressItem item : visibleItems) {
                        navRows.add(buildRow(item));
                    }
                    e();
                }
            });
        }
    };

    @Override
    public int d() {
        // Counts navRows, which was built from visibleItems in the same order.
        return navRows.size();
    }

    private DriveToNativeManager.AddressListCallback favoritesCallback = new DriveToNativeManager.AddressListCallback() {
        @Override
        public void onAddressesLoaded(final AddressItem[] loaded) {
            AppService.getCarActivity().i().post(new Runnable() {
                @Override
                public void run() {
                    favoriteItems.clear();

                    for (AddressItem item: loaded) {
                        // Entries of type 1, 3 or 6 and those titled exactly "Home" or "Work" are
                        // kept out of the submenu.
                        if (item.getType() != 1 && item.getType() != 3 &&
                                item.getType() != 6 && !item.getTitle ().equals("Home") &&
                                !item.getTitle().equals("Work") )
                        {
                            Log.i("AndroidAuto", "Adding favorite item: " + item.getTitle() + " id = " + item.getId() );
                            favoriteItems.add(item);
                        }
                    }
                    favoriteRows.clear();
                    for (AddressItem item : favoriteItems) {
                        favoriteRows.add(buildRow(item));
                    }

                    e();

                }
            });
        }
    };

    @Override
    public j c(int position) {

        return navRows.get(position);
    }

    @Override
    public void b(int itemPosition) {

        super.b(itemPosition);

        // The position indexes visibleItems because navRows was built from it in the same order.
        final AddressItem address = visibleItems.get(itemPosition);

        // The favorites entry and the type 4 and 2 placeholders do nothing here; the favorites
        // entry opens its submenu through a(int) instead.
        if (address != null && (address.getId() == null || !address.getId().equals("fav"))
            && address.getType() != 4 && address.getType() != 2) {

            if (address.getId() != null && address.getId().equals("gas")) {
                if (listener!=null){
                    listener.onGasSelected();
                }
            }
            else if (address.getType() == 8 && address.getMeetingId() != null){

                // A type 8 item with a meeting id goes to AutoCompletePlaceClicked with its id,
                // venue id and meeting id instead of being navigated directly.
                NativeManager.getInstance ().AutoCompletePlaceClicked(address.getId(), address.VanueID, null, null, address.getMeetingId(), true, null, true, 0, null, null);
            }
            else {

                // Category 2 is set before either path; type 9 items go to the listener as their
                // address text, others are navigated after stopping the current route.
                address.setCategory(2);
                if (address.getType() == 9) {
                    listener.onAddressSelected(address.getAddress());
                }
                else{

                    // Stopping and navigating are posted together so they run one after the other.
                    NativeManager.Post (new Runnable() {
                        @Override
                        public void run() {
                            NativeManager.getInstance ().stopNavigationNTV ();
                            DriveToNativeManager.getInstance ().navigate (address, null);
                        }
                    });
                }

            }
        }
    }

    /**
     * Builds a row with title, icon and subtitle; when the item has an image URL the row is
     * returned at once and later replaced in navRows or favoriteRows once the image loads.
     */
    private j buildRow(AddressItem address) {


        j.a rowBuilder = new j.a();
        rowBuilder.a(address.getTitle());


        // Default icon, kept when the item has an image URL or no positive image id.
        int res_id = R.drawable.car_menu_history_icon;

        if (TextUtils.isEmpty(address.mImageURL)) {
            if (address.getImage() != null && address.getImage() > 0) {
                // Mapped to its car variant; ids without one pass through mapDrawable unchanged.
                res_id = mapDrawable(address.getImage());
            }
        }

        if (res_id != 0) {
            rowBuilder.a(BitmapFactory.decodeResource(AppService.getAppResources(), res_id));
        }

        String subtitle = address.getSecondaryTitle();

        int type = address.getType();
        // Types 1 and 3 always show the address; other types show their secondary title, falling
        // back to the address when it is empty. No subtitle is set when both are empty.
        if (type == 1 || type == 3 || TextUtils.isEmpty(subtitle)) {
            subtitle = address.getAddress();
        }

        if (!TextUtils.isEmpty(subtitle)) {
            rowBuilder.b(subtitle);
        }

        if ("fav".equals(address.getId())) {
            rowBuilder.a(2);
        }


        // A skin drawable named getIcon() + ".png" replaces the resource bitmap only when it is a
        // BitmapDrawable with a non-null bitmap.
        if (address.hasIcon()) {
            Drawable d = ResManager.GetSkinDrawable(address.getIcon() + ".png");
            Log.i("AndroidAuto", "address item has icon. Trying to process.");
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable)d).getBitmap();

                Log.i("AndroidAuto", "address item has icon drawable. Trying to process.");
                if (b != null) {
                    Log.i("AndroidAuto", "address item has bitmap. Trying to process.");
                    rowBuilder.b(0);
                    rowBuilder.a(b);
                }
            }
        } else {

            Log.i("AndroidAuto", "address item has no icon.");
        }

        // Built before the image loads; the callback uses this instance to find and replace it.
        final j row = rowBuilder.a();

        if (!TextUtils.isEmpty (address.mImageURL)) {
            final String url = address.mImageURL;
            Log.i("AndroidAuto", "About to load image url for address item: " +  address.mImageURL);

            ImageLoader.getInstance().load(address.mImageURL, new ImageLoader.ImageLoadCallback() {
                    public void onImageLoadStarted(Object tag, long requestId) {

                    }

                    @Override
                    public void onImageLoaded(final Bitmap bitmap, final Object tag, final long requestId) {
                        if (bitmap != null) {
                            List<j> rows = null;
                                // A copy of the row with the loaded bitmap; the original stays in
                                // the list until it is found below.
                                j.a updateBuilder = new j.a(row);
                                updateBuilder.b(0);

                                updateBuilder.a(bitmap);

                                // Looked up with contains and indexOf in navRows, then
                                // favoriteRows; when neither holds it, nothing is replaced.
                                if (navRows.contains(row)) {
                                    rows = navRows;
                                } else if (favoriteRows.contains(row)) {
                                    rows = favoriteRows;
                                }

                                if (rows != null) {
                                        Log.i("AndroidAuto", "Bitmap set for image url");
                                        rows.set(rows.indexOf(row), updateBuilder.a());
                                }
                            e();
                        }
                    }
                }, url);
        }

        return row;
    }

    @Override
    public g a(int position) {
        // Only the favorites entry opens a submenu; every other position gets the superclass
        // result.
        AddressItem item = visibleItems.get(position);

        if ("fav".equals(item.getId())) {
            return favoritesAdapter;
        }

        return super.a(position);
    }

    @Override
    public void b() {
        super.b();
        // Leaving the menu tells the native renderer the overlay is gone.
        NativeCanvasRenderer.OnMainCanvasOverlayHidden();
    }

    @Override
    public void a() {
        super.a();
        Log.i("AndroidAuto", "Nav Adapter on enter");
        // Both loads are requested on every entry, and each callback replaces its own lists, so
        // the menu follows the current favorites.
        DriveToNativeManager.getInstance().getTopTenFavorites(topFavoritesCallback);
        DriveToNativeManager.getInstance().getFavorites(favoritesCallback, true);

        if (listener != null) {
            listener.onShown();
        }
    }

    /**
     * Maps list-screen icons to car-menu icons; an unmatched id such as car_menu_history_icon
     * itself is returned unchanged.
     */
    private int mapDrawable(int res_id){

        switch (res_id) {
            case R.drawable.list_icon_calendar:
                res_id =R.drawable.car_menu_calendar_icon;
                break;
            case R.drawable.list_icon_calendar_fb :
                res_id = R.drawable.car_menu_facebook_icon;
                break;
            case R.drawable.list_icon_deals:
                res_id = R.drawable.car_menu_venue_icon;
                break;
            case R.drawable.list_icon_favorite:
                res_id = R.drawable.car_menu_favorite_icon;
                break;
            case R.drawable.list_icon_gas_settings:
                res_id = R.drawable.car_menu_gas_icon;
                break;
            case R.drawable.list_icon_history:
                res_id = R.drawable.car_menu_history_icon;
                break;
            case R.drawable.list_icon_home:
                res_id = R.drawable.car_menu_home_icon;
                break;
            case R.drawable.list_icon_work:
                res_id = R.drawable.car_menu_work_icon;
                break;
            default:
                Log.i("DevTest", "Returning default res_id");
                break;
        }
        return res_id;
    }

    @Override
    public AddressItem[] getAddressItems() {
        return addresses;
    }

    /**
     * Submenu over favoriteRows; position p picks favoriteItems[p].
     */
    private class FavoritesAdapter extends g {
        @Override
        public int d() {
            return favoriteRows.size();
        }

        @Override
        public j c(int position) {
            return favoriteRows.get(position);
        }

        @Override
        public void b(int itemPosition) {
            super.b(itemPosition);

            final AddressItem favorite = favoriteItems.get(itemPosition);

            // Category 2 is set inside the posted task, right before navigation starts.
            NativeManager.Post(new Runnable() {
                @Override
                public void run() {
                    NativeManager.getInstance().stopNavigationNTV();
                    favorite.setCategory(2);
                    DriveToNativeManager.getInstance().navigate(favorite, null, false, true);
                }
            });
        }

    }
}
