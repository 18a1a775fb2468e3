// Stand-in for the ActionsContentView side-menu library: a FrameLayout whose first child is the
// actions panel and second child the content; showActions/showContent show or hide the panel.
package shared.ui.actionscontentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ActionsContentView extends FrameLayout {
    private boolean actionsShown;
    private View actionsView;

    public ActionsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actionsView = getChildAt(0);
        showContent();
    }

    public void setActionsSpacingWidth(int width) {
        ((LayoutParams) actionsView.getLayoutParams()).rightMargin = width;
        actionsView.requestLayout();
    }

    public boolean isActionsShown() {
        return actionsShown;
    }

    public void showActions() {
        actionsShown = true;
        actionsView.setVisibility(VISIBLE);
        actionsView.bringToFront();
    }

    public void showContent() {
        actionsShown = false;
        actionsView.setVisibility(GONE);
    }
}
