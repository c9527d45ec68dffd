/*
 * Shrinks an activity's content view while the soft keyboard covers part of the window.
 * assistActivity attaches a global layout listener to the first child of the content frame. On
 * each layout pass the listener measures the visible window height and, only when that height has
 * changed, sets the child's layout height and requests another layout.
 */
package ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {

    private final View contentView;
    private final FrameLayout.LayoutParams contentLayoutParams;

    /**
     * Only the listener it registers keeps this instance alive, and setContentView must already
     * have run so that the content frame has a child at index 0.
     */
    private SoftKeyboardResizer(Activity activity) {
        // 获取 Activity 中 id 为 content 的视图容器 （FrameLayout）
        FrameLayout content = activity.findViewById(android.R.id.content);

        //获取这个ViewGroup里面实际内容的视图
        this.contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeContent();
            }
        });
        // The cast requires the child to sit directly in the content FrameLayout; the same params
        // object is changed on every resize.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    // 在虚拟键盘弹出后重置布局高度，以防挡住输入框
    private void possiblyResizeContent() {
        int usableHeightNow = computeUsableHeight();
        // The comparison stops the requestLayout call from causing endless resizes when nothing
        // has changed. For example, with a root height of 2000 and a visible height of 1200, the
        // difference is 800, which is above 500, so the height becomes 1200; a visible height of
        // 1900 gives a difference of 100, and the height goes back to 2000.
        if (usableHeightNow != usableHeight) {
            // 先拿到布局在没有键盘的时候的高度
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            // 计算键盘高度
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // 如果键盘高度超过四分之一，那么证明键盘弹起
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘键盘弹起的状态，contentLayout = 原始高度 - 键盘高度
                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                // 键盘没有弹出的情况，contentLayout = 原始高度
                contentLayoutParams.height = usableHeightSansKeyboard;
            }
            // 请求重新布局主内容 View
            contentView.requestLayout();
            // 记录可用区域的高度
            usableHeight = usableHeightNow;
        }
    }

    public static void assistActivity(Activity activity) {
        // 传入 Activity 对象
        new SoftKeyboardResizer(activity);
    }

    /**
     * The last visible height seen; it starts at 0, so the first layout pass always applies a
     * height.
     */
    private int usableHeight;

    // 计算当前View可视区域的高度
    private int computeUsableHeight() {
        Rect r = new Rect();
        // 获取当前View的可视区域
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible frame excludes the area covered by the keyboard and system bars; for
        // example, top 0 and bottom 1200 give 1200.
        return (r.bottom - r.top);
    }
}
