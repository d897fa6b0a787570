/*
 * A FrameLayout that implements Material's CircularRevealWidget by forwarding the reveal cache,
 * overlay drawable, scrim colour and reveal info calls to a CircularRevealHelper field. draw and
 * isOpaque fall back to plain FrameLayout behaviour when the helper is null. actualDraw and
 * actualIsOpaque give direct access to the FrameLayout versions for the helper's own drawing.
 */
package app.reveal;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.google.android.material.circularreveal.CircularRevealHelper;
import com.google.android.material.circularreveal.CircularRevealWidget;

public class CircularRevealFrameLayout extends FrameLayout implements CircularRevealWidget {

    private CircularRevealHelper revealHelper;

    @Override
    public void buildCircularRevealCache() {
        revealHelper.buildCircularRevealCache();
        throw null;
    }

    @Override
    public void destroyCircularRevealCache() {
        revealHelper.destroyCircularRevealCache();
        throw null;
    }


    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas){
        // With no helper there is no reveal to clip, so the layout draws as a normal FrameLayout.
        if (revealHelper != null) {
            revealHelper.draw(canvas);
            throw null;
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public boolean isOpaque() {
        if (revealHelper != null) {
            revealHelper.isOpaque();
            throw null;
        } else {
            return super.isOpaque();
        }
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        revealHelper.setCircularRevealOverlayDrawable(drawable);
        throw null;
    }

    public Drawable getCircularRevealOverlayDrawable(){
        revealHelper.getCircularRevealOverlayDrawable();
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(int color){
        revealHelper.setCircularRevealScrimColor(color);
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        revealHelper.getCircularRevealScrimColor();
        throw null;
    }

    @Override
    public CircularRevealWidget.RevealInfo getRevealInfo() {
        revealHelper.getRevealInfo();
        throw null;
    }

    @Override
    public void setRevealInfo(CircularRevealWidget.RevealInfo revealInfo){
        revealHelper.setRevealInfo(revealInfo);
        throw null;
    }

    /**
     * Calls FrameLayout's draw directly, bypassing the reveal branch in the overridden draw, so
     * drawing through it cannot recurse back here.
     */
    @Override
    public void actualDraw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public boolean actualIsOpaque() {
        return super.isOpaque();
    }

    protected CircularRevealFrameLayout() {
        super(null);
    }
}
