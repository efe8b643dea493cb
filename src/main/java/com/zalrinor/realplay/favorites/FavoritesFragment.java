/*
 * Lists saved favorites as groups of camera channels and handles adding, opening and deleting
 * them. onCreateView inflates the views, loads favorites from the database into a list that is
 * passed to the swipe adapter, and creates the handler that the batch-delete thread reports to. In
 * edit mode a button bar offers select-all and delete, row taps toggle checks, and the activity
 * title shows a checked/total count. The package's listener classes read and change
 * package-private fields such as nameInput, adapter, emptyView and the delete counters.
 */
package com.zalrinor.realplay.favorites;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.userguide.WelcomeActivity;
import com.zalrinor.widget.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment
{
    private boolean debug;
    /**
     * The name field lives inside popView, which is inflated once and reused by every add dialog,
     * so the add and cancel listeners clear it.
     */
    EditText nameInput;
    RelativeLayout emptyView;
    private LinearLayout buttonBar;
    private Button selectAllButton;
    private Button deleteButton;
    private LinearLayout listContainer;
    private ListView listView;
    private View popView;
    private String logTag;
    public View rootView;
    /**
     * Decides whether a row tap opens the favorite or toggles its check.
     */
    private boolean editing;
    ChannelSwipeAdapter adapter;
    /**
     * Holds the root nodes built by loadFavorites. This same list object is given to the adapter,
     * so it is cleared and refilled but never replaced.
     */
    private List favorites;
    /**
     * Set by BatchDeleteConfirmListener and BatchDeleteThread, and read by FavoritesHandler to
     * build the progress text.
     */
    int totalCount;
    int processedCount;
    ProgressDialog progressDialog;
    /**
     * Created in onCreateView, so it is bound to the UI thread's looper; the delete thread posts
     * its messages to it.
     */
    Handler handler;
    // Message codes handled by FavoritesHandler during batch deletion
    private final int progressMessage = 2049;
    private final int doneMessage = 2050;

    public FavoritesFragment() {
        this.debug = WelcomeActivity.debugMode;
        this.logTag = "FavorFragment";
        this.rootView = null;
        this.editing = false;
        this.adapter = null;
        this.favorites = new ArrayList();
        this.totalCount = 0;
        this.processedCount = 0;
    }

    /**
     * Needs rootView to be inflated already. popView is inflated without a parent and is attached
     * to the add dialog later.
     */
    private void initViews() {
        this.emptyView = (RelativeLayout)this.rootView.findViewById(R.id.empty_view);
        this.buttonBar = (LinearLayout)this.rootView.findViewById(R.id.delete_button_bar);
        this.selectAllButton = (Button)this.buttonBar.findViewById(R.id.btn_select_all);
        this.deleteButton = (Button)this.buttonBar.findViewById(R.id.btn_delete);
        this.listContainer = (LinearLayout)this.rootView.findViewById(R.id.layout_container);
        this.popView = LayoutInflater.from(MainFrameActivity.instance).inflate(R.layout.dialog_favorites_create, null);
        this.nameInput = (EditText)this.popView.findViewById(R.id.favorites_name_input);
    }

    /**
     * Builds one root node per stored favorite ID, with one child per "externId-channelId" pair
     * that still resolves to device info. Example: a favorite whose list holds two pairs, where
     * only the first is still in the camera table, yields a root with one child.
     */
    final void loadFavorites() {
        this.favorites.clear();
        final DB_Operators dbOpr = DB_Operators.getInstance(MainFrameActivity.instance);
        final int[] fav_ids = dbOpr.DBGetFavoritesIDsFilter();
        if (fav_ids.length > 0) {
            final ChannelItem[] nodes = new ChannelItem[fav_ids.length];
            for (int i = 0; i < fav_ids.length; ++i) {
                // Root names come from the loop index, for example favorites0. The stored database
                // ID is set separately.
                nodes[i] = new ChannelItem(null, "favorites" + i, RootType.FAVORITES_ROOT, false, false, R.drawable.fav_favorites_root_arrow);
                nodes[i].setId(fav_ids[i]);
                final DB_MsFavorites fav = dbOpr.DBGetFavoritesById(fav_ids[i]);
                // A favorite with an empty ID list is still added, as a root with no children.
                if (fav.getIdList().length() > 0) {
                    // Entries are "externId-channelId" pairs separated by ';'
                    final String[] ids = fav.getIdList().split(";");
                    for (int j = 0; j < ids.length; ++j) {
                        // A pair missing the part after '-' or holding non-numeric text throws
                        // here. For "12-3", this looks up extern ID 12 and channel 3.
                        final DeviceInfo info = dbOpr.DBGetCamBasicInfoByExternIDAndChanID(Integer.valueOf(ids[j].split("-")[0]), Integer.valueOf(ids[j].split("-")[1]));
                        if (info != null) {
                            final ChannelItem child = new ChannelItem(nodes[i], "favorites_" + i + j, RootType.NOT_ROOT, true, false, R.drawable.fav_favorites_event_input);
                            child.setDeviceInfo(info);
                            nodes[i].addChild(child);
                        }
                    }
                    this.favorites.add(nodes[i]);
                }
                else {
                    this.favorites.add(nodes[i]);
                }
            }
        }
        else {
            // This method only ever shows the empty view; code that adds a favorite hides it
            // itself.
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * OK runs BatchDeleteConfirmListener, which counts the checked rows and starts the delete
     * thread. This method always returns true.
     */
    final boolean showDeleteConfirm() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
        builder.setTitle(this.getText(R.string.st_btn_delete)).setMessage(this.getText(R.string.st_dialog_delete_favorite))
                .setPositiveButton(this.getText(R.string.st_button_ok), new BatchDeleteConfirmListener(this))
                .setNegativeButton(this.getText(R.string.st_cancel), new BatchDeleteCancelListener(this))
                .create();
        builder.show();
        return true;
    }

    public void setButtonListeners() {
        this.selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    /**
     * Outside edit mode, a tap stores the favorite's ID on the activity, shows its name as the
     * title and switches to the detail fragment. In edit mode, the tap toggles the row's check.
     */
    public void handleItemClick(final int position) {
        if (!this.editing) {
            final ChannelItem rowItem = this.adapter.getNode(position);
            final DB_Operators dbe = DB_Operators.getInstance(MainFrameActivity.instance);
            final String titleStr = dbe.DBGetFavoritesNameByID(rowItem.getFavoriteId());
            MainFrameActivity.instance.currentFavoritesId = rowItem.getFavoriteId();
            MainFrameActivity.instance.setTitle(titleStr);
            MainFrameActivity.instance.showPage(Page.FAVORITES_INFO);
            MainFrameActivity.instance.switchFragment(new FavoritesListFragment());
        }
        else {
            final ChannelItem rowItem = this.adapter.getNode(position);
            rowItem.setChecked(!rowItem.isChecked());
            // The select button shows select-all when nothing is checked, cancel when every row is
            // checked, and select-none in between. Example: with 4 rows, checking a third gives
            // select-none and (3/4), and checking a fourth gives cancel and (4/4).
            if (!rowItem.isChecked()) {
                if (this.adapter.countChecked() <= 0) {
                    this.setSelectButtonBackground(R.drawable.select_all_bt);
                }
                else {
                    this.setSelectButtonBackground(R.drawable.select_none_bt);
                }
            }
            else if (this.adapter.countChecked() >= this.adapter.getCount()) {
                this.setSelectButtonBackground(R.drawable.cancel_bt);
            }
            else {
                this.setSelectButtonBackground(R.drawable.select_none_bt);
            }
            this.setActivityTitle(String.valueOf(this.getText(R.string.st_btn_favorites)) + "(" + this.adapter.countChecked() + "/" + this.adapter.getCount() + ")");
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setActivityTitle(final String text) {
        MainFrameActivity.instance.setTitle(text);
    }

    public void setSelectButtonBackground(final int resId) {
        this.selectAllButton.setBackgroundResource(resId);
    }

    public boolean isEditMode() {
        return this.editing;
    }

    /**
     * Resets the title to (0/total) without clearing existing checks; hideEditBar clears them on
     * the way out.
     */
    public void showEditBar() {
        MainFrameActivity.instance.setRightButton(R.drawable.menu_select_all, true);
        this.adapter.setCheckVisibility(0);
        this.setSelectButtonBackground(R.drawable.select_all_bt);
        this.setActivityTitle(String.valueOf(this.getText(R.string.st_btn_favorites)) + "(0/" + this.adapter.getCount() + ")");
        this.buttonBar.setVisibility(View.VISIBLE);
        this.buttonBar.startAnimation(AnimationUtils.loadAnimation(MainFrameActivity.instance, R.anim.slide_in_bottom));
        this.adapter.notifyDataSetChanged();
        this.editing = true;
    }

    /**
     * Returns true only when the row is a favorite root with a non-empty stored name and the
     * prompt was shown. A child row returns false silently, and an empty name shows a toast
     * instead.
     */
    public boolean confirmDeleteItem(final int position) {
        boolean ret = false;
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
        final ChannelItem item = this.adapter.getNode(position);
        if (item.getRootType() == RootType.FAVORITES_ROOT) {
            final DB_Operators dbe = DB_Operators.getInstance(MainFrameActivity.instance);
            final String name = dbe.DBGetFavoritesNameByID(item.getFavoriteId());
            if (name.length() > 0) {
                builder.setTitle(this.getText(R.string.st_btn_delete)).setMessage(String.valueOf(this.getText(R.string.st_dialog_delete_favorite_confirm)) + name + "?")
                        .setPositiveButton(this.getText(R.string.st_button_ok), new DeleteFavoriteConfirmListener(this, dbe, item, position))
                        .setNegativeButton(this.getText(R.string.st_cancel), new DeleteFavoriteCancelListener(this))
                        .create();
                builder.show();
                ret = true;
            }
            else {
                AppUtils.showToast(this.getText(R.string.st_tip_empty_name).toString());
            }
        }
        return ret;
    }

    /**
     * Restores the add button, the plain title, hidden check boxes and no swiped row, and clears
     * every check so the next edit session starts empty. FavoritesHandler also calls this after a
     * batch delete.
     */
    public void hideEditBar() {
        MainFrameActivity.instance.setRightButton(R.drawable.menu_add, true);
        this.setActivityTitle(this.getText(R.string.st_btn_favorites).toString());
        this.adapter.setCheckVisibility(8);
        this.adapter.setSwipedPosition(-1);
        this.buttonBar.setVisibility(View.GONE);
        this.buttonBar.startAnimation(AnimationUtils.loadAnimation(MainFrameActivity.instance, R.anim.slide_out_bottom));
        this.editing = false;
        this.adapter.deselectAll();
        this.adapter.notifyDataSetChanged();
    }

    public void enterEditMode() {
        this.showEditBar();
    }

    public void showAddFavoriteDialog() {
        final DB_Operators dbe = DB_Operators.getInstance(MainFrameActivity.instance);
        // At 32 or more stored favorites only a toast is shown. The dialog itself is not
        // cancelable, so it closes only through its buttons.
        if (dbe.DBGetFavoritesCount() >= 32) {
            AppUtils.showToast(this.getText(R.string.st_tip_favorites_upmost).toString());
        }
        else {
            this.nameInput.setText("");
            // The dialog view is reused, so detach it from any previous dialog first
            if (this.popView.getParent() != null) {
                if (this.debug) {
                    Log.e(this.logTag, "remove popView from it's parent");
                }
                ((ViewGroup)this.popView.getParent()).removeView(this.popView);
            }
            final AlertDialog.Builder alert = new AlertDialog.Builder(MainFrameActivity.instance);
            alert.setTitle(this.getText(R.string.st_dialog_new_favorite));
            alert.setView(this.popView);
            alert.setCancelable(false);
            alert.setPositiveButton(this.getText(R.string.st_button_save), new AddFavoriteConfirmListener(this, dbe))
                    .setNegativeButton(this.getText(R.string.st_dialog_new_favorite_cancel), new AddFavoriteCancelListener(this));
            alert.create().show();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 3 with result code 1 triggers a reload of the list the adapter holds.
        if (requestCode == 3 && resultCode == 1) {
            this.loadFavorites();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainFrameActivity.instance.setRequestedOrientation(1);
    }

    @Override
    @SuppressLint("HandlerLeak")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Order matters here: initViews needs rootView, the listeners need the buttons, and
        // loadFavorites may show emptyView, so all of them run before the adapter is built on the
        // loaded list. The handler is created here, before any batch delete can use it.
        this.rootView = MainFrameActivity.instance.getLayoutInflater().inflate(R.layout.fragment_favorites, container, false);
        this.initViews();
        this.setButtonListeners();
        this.loadFavorites();
        this.listView = new ListView(MainFrameActivity.instance);
        this.adapter = new ChannelSwipeAdapter(this, this.favorites);
        this.listView.setAdapter(this.adapter);
        this.listView.setDivider(this.getResources().getDrawable(R.drawable.list_divider));
        this.listContainer.addView(this.listView);
        final ImageView tail = (ImageView)inflater.inflate(R.layout.devicemanage_list_sep_line, null);
        this.listContainer.addView(tail);
        this.handler = new FavoritesHandler(this);
        MainFrameActivity.instance.onFragmentViewCreated();
        return this.rootView;
    }
}
