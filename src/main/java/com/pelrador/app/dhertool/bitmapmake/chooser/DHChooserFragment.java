/*
 * Runs a chooser screen. Once the activity exists, it builds a loading dialog and wires the top
 * buttons, a horizontal recycler with a scroll helper, and the text colour and position controls.
 * It also registers a broadcast receiver that stays registered until onDestroyView, and on each
 * resume it passes the recycler the index of the manager's current item. openEditor packs an image
 * path into a library result and hands it to launchTuSdk, which builds an editor controller with a
 * callback bound to this fragment and configures it by mode. showCompareDialog shows an original
 * and an edited bitmap and passes a TusdkCompareCallback to their click listeners.
 */
package com.pelrador.app.dhertool.bitmapmake.chooser;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragment;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.adjusts.adapter.DHAdjustsColourAdapter;
import com.pelrador.app.dhertool.bitmapmake.adjusts.view.DHMakeTextPositionLayout;
import com.pelrador.app.dhertool.bitmapmake.filter.DHHorizontalListView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.util.AppUtils;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditActionType;

public class DHChooserFragment extends DHBaseFragment {

    /**
     * Created in openEditor and read by launchTuSdk when no previous fragment is given, so
     * openEditor must run first.
     */
    private org.lasque.tusdk.impl.components.base.TuSdkHelperComponent tuSdkComponent;
    private DHChooserHorizontalRecyclerViewAdapter adapter;
    /**
     * Kept so onDestroyView can unregister the same instance that initRecycler registered.
     */
    private DHChooserHorizontalRecyclerViewAdapter.RecyclerReceiver receiver;
    RecyclerView recyclerView;
    View textLayout;
    Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView below returns null, so the screen's layout is inflated here.
        return inflater.inflate(R.layout.dh_make_puzzle_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        // Created here and dismissed in onStop.
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), getActivity().getResources().getString(R.string.dh_make_start_activity_dialog_loading));

        // initTopButtons must run before initRecycler, because initTopButtons is where
        // recyclerView is looked up.
        initTopButtons(view);
        initRecycler(view);

        initTextControls(view);
    }

    private void initPlaceholder(View view) {
    }

    private void initTopButtons(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        view.findViewById(R.id.select_filter_btn).setOnClickListener(new DHChooserFilterClickListener(this));

        ImageView textBtn = (ImageView) view.findViewById(R.id.select_text_btn);
        ImageView makeBtn = (ImageView) view.findViewById(R.id.make_chooser_btn);

        // Both listeners receive the text button and the make button.
        textBtn.setOnClickListener(new TextButtonClickListener(this, textBtn, makeBtn));
        makeBtn.setOnClickListener(new MakeButtonClickListener(this, textBtn, makeBtn));
        view.findViewById(R.id.preview_btn).setOnClickListener(new PreviewClickListener(this));
    }

    private void initTextControls(View view) {
        textLayout = view.findViewById(R.id.make_chooser_text_layout);

        // The template selector is shown only in diary mode.
        View templateLayout = view.findViewById(R.id.make_chooser_text_selector_layout);
        DHMode mode = DHMakeItemManager.getInstance(AppUtils.getContext()).getMode();
        DHMode.DHModeType modeType = mode.getModeType();
        if (modeType == DHMode.DHModeType.DHModeTypeDiary) {
            templateLayout.setVisibility(View.VISIBLE);
        } else {
            templateLayout.setVisibility(View.GONE);
        }

        DHHorizontalListView listView = (DHHorizontalListView) view.findViewById(R.id.make_chooser_text_horizontallistview);
        final DHMakeTextPositionLayout positionLayout = (DHMakeTextPositionLayout) view.findViewById(R.id.make_chooser_text_position_horizontallistview);

        final ImageView horizontalTextBtn = (ImageView) view.findViewById(R.id.make_horizantal_text_btn);
        final ImageView textPositionBtn = (ImageView) view.findViewById(R.id.make_horizantal_text_position_btn);

        DHAdjustsColourAdapter colorAdapter = new DHAdjustsColourAdapter(getActivity());
        listView.setAdapter(colorAdapter);
        // The item listener gets the same colour adapter and list view that were just paired on
        // the line above.
        listView.setOnItemClickListener(new ChooserItemClickListener(this, colorAdapter, listView));

        // The text and position buttons get listeners built from the same list, position row and
        // pair of buttons.
        horizontalTextBtn.setOnClickListener(new ChooserTextClickListener(this, listView, positionLayout, horizontalTextBtn, textPositionBtn));
        textPositionBtn.setOnClickListener(new ChooserPositionClickListener(this, listView, positionLayout, horizontalTextBtn, textPositionBtn));
    }

    private void initRecycler(View view) {
        // These values are passed straight to the helper, and the adapter is built with that same
        // helper.
        ChooserScrollHelper helper = new ChooserScrollHelper();
        helper.setItemViewId(R.id.horizantal_item);
        helper.setMinScale(0.4f);
        helper.setMaskColor(0x00FFFFFF);
        helper.setMaskAlpha(0.3F);
        helper.setScrollFactor(0.1F);
        adapter = new DHChooserHorizontalRecyclerViewAdapter(getActivity(), helper);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // A null item animator turns off RecyclerView's default item change animations.
        recyclerView.setItemAnimator(null);
        // The one helper object is passed twice, cast to two different RecyclerView nested types,
        // and it also supplies the scroll listener, so all three roles share its state.
        recyclerView.a((RecyclerView.f) helper);
        recyclerView.a((RecyclerView.i) helper);
        recyclerView.setOnScrollListener(helper.getScrollListener());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelrador.app.dhertool.DHMovieMakeItemManagerBroadcast");

        // The receiver is an inner class of the adapter, created against this adapter instance.
        receiver = adapter.new RecyclerReceiver();
        // From Android 13 (API 33) registration takes an export flag, and NOT_EXPORTED keeps out
        // broadcasts from other apps; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    private void prepareEditor(String path) {
        // A library call with the application context runs before the editor is opened with the
        // path.
        org.lasque.tusdk.core.a_2.a(AppUtils.getContext(), "");

        DHBitmapMakeActivity activity = (DHBitmapMakeActivity) getActivity();
        openEditor(path);
    }

    public void showCompareDialog(Context context, Bitmap originalImage, Bitmap editedImage, DHChooserFragment.TusdkCompareCallback callback) {
        // Full-screen dialog showing the two bitmaps. Tapping either image hands the callback and
        // the dialog to that image's listener, and the cancel view's listener gets only the
        // dialog.
        Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.dh_make_edit_tusdk_image_dialog_layout);

        ImageView original = (ImageView) dialog.findViewById(R.id.edit_tusdk_dialog_source_img);
        ImageView edited = (ImageView) dialog.findViewById(R.id.edit_tusdk_dialog_new_img);
        original.setImageBitmap(originalImage);
        edited.setImageBitmap(editedImage);
        original.setOnClickListener(new TusdkSourceClickListener(this, callback, dialog));
        edited.setOnClickListener(new TusdkEditedClickListener(this, callback, dialog));
        dialog.findViewById(R.id.select_img_to_tusdk_cencal).setOnClickListener(new TusdkCancelClickListener(this, dialog));

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        DHMakeItemManager itemManager = DHMakeItemManager.getInstance(AppUtils.getContext());
        // recyclerView was set in onActivityCreated, which runs before onResume. indexOf gives -1
        // when the current item is not in the manager's list.
        recyclerView.a(itemManager.getItems().indexOf(itemManager.getCurrentItem()));
    }

    @Override
    public void onStop() {
        // The null check covers a stop that happens before onActivityCreated has created the
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // receiver is set only by initRecycler, so this check skips unregistering when that never
        // ran.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        return null;
    }


    /**
     * Builds a library result holding only an image path and launches with no error and no
     * previous fragment, which takes the tuSdkComponent branch in launchTuSdk.
     */
    public void openEditor(String path) {
        DHMakeItemManager itemManager = DHMakeItemManager.getInstance(AppUtils.getContext());

        tuSdkComponent = new org.lasque.tusdk.impl.components.base.TuSdkHelperComponent(getActivity());
        org.lasque.tusdk.core.TuSdkResult componentData = new org.lasque.tusdk.core.TuSdkResult();
        ImageSqlInfo imageSqlInfo = new ImageSqlInfo();
        imageSqlInfo.path = path;

        componentData.imageSqlInfo = imageSqlInfo;
        launchTuSdk(componentData, null, null);
    }

    private void launchTuSdk(org.lasque.tusdk.core.TuSdkResult componentData, Error error, TuFragment preFragment) {
        // Nothing happens when no data is given or when an error is passed.
        if (componentData != null && error == null) {
            TusdkResultCallback callback = new TusdkResultCallback(this);
            org.lasque.tusdk.impl.components.h controller;
            // With no previous fragment, the controller is built from tuSdkComponent; otherwise it
            // is built from the given fragment. Both get a callback bound to this fragment.
            if (preFragment == null) {
                controller = org.lasque.tusdk.core.a_2.d(tuSdkComponent.i(), callback);
            } else {
                controller = org.lasque.tusdk.core.a_2.b(preFragment, callback);
            }

            DHMakeItemManager manager = DHMakeItemManager.getInstance(AppUtils.getContext());
            DHMode.DHModeType modeType = manager.getMode().getModeType();

            // Movie mode also passes the vignette action type, while the sticker type below is
            // passed in every mode.
            if (modeType == DHMode.DHModeType.DHModeTypeMovie) {
                controller.a().a().a(TuEditActionType.TypeVignette);
            }

            controller.a().a().a(TuEditActionType.TypeSticker);
            controller.a().a().d(false);
            controller.a().a().c(true);
            controller.a().a().a(0);
            org.lasque.tusdk.impl.components.edit.d data = controller.a().c();
            data.f(true);
            data.e(true);
            data.b(1);

            // The controller receives the result's image info, set from the path in openEditor,
            // before the call chain ends.
            controller.a(
                    componentData.c_3).a(componentData.imageSqlInfo)
                    .a(true).e();
        }
    }

    /**
     * Holds two callbacks, one for the original image and one for the edited image.
     * showCompareDialog passes it on to its image click listeners.
     */
    interface TusdkCompareCallback {
        public abstract void onOriginalClicked();

        public abstract void onEditedClicked();
    }


}
