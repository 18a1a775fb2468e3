package com.belremex.speaking.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belremex.speaking.R;
import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.common.OnCompositeControlListener;
import com.belremex.speaking.controller.FilmController;
import com.belremex.speaking.listener.OnDialogControlListener;
import com.belremex.speaking.utils.StringUtil;

/**
 * Base of the screens shown in ExamplesActivity: a header title over a content frame with a
 * loading spinner. A screen that sets hasCustomLayout passes its own layout as the container, and
 * it is put in the content frame.
 */
public class BaseFragment extends Fragment implements OnCompositeControlListener, OnDialogControlListener {
    public boolean isPause;
    public boolean isFinished;
    public View viewContent;
    protected boolean hasCustomLayout;
    private TextView tvHeaderTitle;
    private ProgressBar pbLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    private View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_fragment_base, container, false);
        tvHeaderTitle = (TextView) view.findViewById(R.id.tv_header_title);
        pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        if (hasCustomLayout && container != null) {
            ((FrameLayout) view.findViewById(R.id.fl_content)).addView(container, 0);
        }
        viewContent = view;
        return view;
    }

    /**
     * The screen as a list: the header and the layout fragment_listview in the content frame.
     */
    protected View createListView(LayoutInflater inflater, ViewGroup container) {
        hasCustomLayout = true;
        return createView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_listview, container, false));
    }

    /**
     * Asks FilmController for the data of an action, showing the spinner until the reply.
     */
    protected void requestData(int action, Object viewData) {
        setLoadingVisible(View.VISIBLE);
        ActionEvent e = new ActionEvent();
        e.action = action;
        e.sender = this;
        e.viewData = viewData;
        FilmController.getInstance().handleViewEvent(e);
    }

    public void setHeaderTitle(String title) {
        tvHeaderTitle.setText(title);
        tvHeaderTitle.setVisibility(StringUtil.isNullOrEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setLoadingVisible(int visibility) {
        if (pbLoading != null) {
            pbLoading.setVisibility(visibility);
        }
    }

    /**
     * Reloads what the screen shows; ExamplesActivity.updateAllView calls it on each main screen.
     */
    public void loadViewData(View view) {
    }

    public void handleModelViewEvent(ModelEvent modelEvent) {
        setLoadingVisible(View.GONE);
    }

    /**
     * Hides the spinner and shows the model's message, when there is one.
     */
    public void handleErrorModelViewEvent(ModelEvent modelEvent) {
        setLoadingVisible(View.GONE);
        if (getActivity() != null && !StringUtil.isNullOrEmpty(modelEvent.getModelMessage())) {
            Toast.makeText(getActivity(), modelEvent.getModelMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first button of a KunKunUtils.showDialogConfirm dialog.
     */
    public void onDailogOKClick(int actionId, Object data) {
    }

    /**
     * The second button of a KunKunUtils.showDialogConfirm dialog.
     */
    public void onDailogCancelClick(int actionId, Object data) {
    }

    @Override
    public void onDialogListener(int eventType, int eventId, Object data) {
    }

    @Override
    public void onEvent(int eventType, View control, Object data) {
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        isFinished = true;
        super.onDestroy();
    }
}
