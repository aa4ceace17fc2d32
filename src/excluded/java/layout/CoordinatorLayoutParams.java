/*
 * Holds the per-child layout settings of a coordinator layout: gravity, anchor, keyline, inset
 * edges and an optional Behavior, along with flags and an insets rectangle exposed as public
 * fields. The attribute constructor reads these settings from XML. When a behavior class name is
 * given, it loads that class by reflection, caches the constructor per thread and attaches the new
 * instance to these params. The other constructors pass their source, or a wrap-content size, to
 * the superclass and start every coordinator field at its default. setBehavior detaches the old
 * behavior before attaching the new one.
 */
package layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import styleable.CoordinatorAttrs;
import text.Strings;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {
    public int anchorGravity;
    public View anchorView;
    public int anchorId;
    public Behavior behavior;
    /**
     * Becomes true once a behavior was declared in XML or set through setBehavior, even when the
     * resulting behavior is null.
     */
    public boolean behaviorResolved;
    public final Rect insetsRect;
    public boolean didBlockInteraction;
    public View dependencyView;
    public boolean didChangeInsets;
    public boolean didAcceptNestedScroll;
    public int dodgeInsetEdges;
    public int insetEdge;
    public int keyline;
    public int leftInset;
    public int topInset;
    public int gravity;

    public CoordinatorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.behaviorResolved = false;
        this.gravity = 0;
        this.anchorGravity = 0;
        // -1 marks keyline and anchorId as not set; the XML reads below use the same defaults, so
        // an absent attribute leaves them at -1.
        this.keyline = -1;
        this.anchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdges = 0;
        this.insetsRect = new Rect();
        // Values are read by index into CoordinatorAttrs.LAYOUT: 0 gravity, 1 anchor id, 2 anchor
        // gravity, 6 keyline, 5 inset edge, 4 dodge edges and 3 the behavior class name.
        TypedArray a = context.obtainStyledAttributes(attrs, CoordinatorAttrs.LAYOUT);
        this.gravity = a.getInteger(0, 0);
        this.anchorId = a.getResourceId(1, -1);
        this.anchorGravity = a.getInteger(2, 0);
        this.keyline = a.getInteger(6, -1);
        this.insetEdge = a.getInt(5, 0);
        this.dodgeInsetEdges = a.getInt(4, 0);
        // Only the presence of index 3 counts here, so an empty name still sets the flag while
        // behavior stays null.
        this.behaviorResolved = a.hasValue(3);
        if (this.behaviorResolved) {
            Behavior resolved;
            String key = a.getString(3);
            String defaultPackage = CoordinatorLayout.WIDGET_PACKAGE_NAME;
            if (TextUtils.isEmpty(key)) {
                resolved = null;
            } else {
                // A leading dot means the class lives in the app's own package;
                // a bare name falls back to the widget package.
                if (key.startsWith(".")) {
                    // With package app.pkg, the key ".SheetBehavior" becomes
                    // "app.pkg.SheetBehavior".
                    key = context.getPackageName() + key;
                } else if (key.indexOf(46) < 0) {
                    String widgetPackage = CoordinatorLayout.WIDGET_PACKAGE_NAME;
                    if (!TextUtils.isEmpty(widgetPackage)) {
                        key = widgetPackage + '.' + key;
                    }
                }
                try {
                    // Constructors are cached in a lazily created per-thread map keyed by the full
                    // class name, so a thread reuses any constructor it has already found; failed
                    // lookups are never stored.
                    ThreadLocal threadLocal = CoordinatorLayout.sConstructors;
                    Map<String, Constructor<?>> map = (Map<String, Constructor<?>>) threadLocal.get();
                    if (map == null) {
                        map = new HashMap<>();
                        threadLocal.set(map);
                    }
                    Constructor<?> constructor = map.get(key);
                    Constructor<?> constructor2 = constructor;
                    if (constructor == null) {
                        // Passing false to Class.forName skips class initialization during lookup;
                        // getConstructor needs a public constructor matching CONSTRUCTOR_PARAMS,
                        // which newInstance below calls with the context and the raw attribute
                        // set.
                        Constructor<?> declaredConstructor = Class.forName(key, false, context.getClassLoader()).getConstructor(CoordinatorLayout.CONSTRUCTOR_PARAMS);
                        constructor2 = declaredConstructor;
                        declaredConstructor.setAccessible(true);
                        map.put(key, declaredConstructor);
                    }
                    // A missing class, a missing constructor, an exception from the constructor or
                    // a failed cast all reach the catch and are rethrown with the resolved name.
                    resolved = (Behavior) constructor2.newInstance(context, attrs);
                } catch (Exception e) {
                    throw new RuntimeException(Strings.concat("Could not inflate Behavior subclass ", key), e);
                }
            }
            this.behavior = resolved;
        }
        a.recycle();
        Behavior current = this.behavior;
        if (current != null) {
            current.onAttachedToLayoutParams(this);
        }
    }

    public CoordinatorLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        this.behaviorResolved = false;
        this.gravity = 0;
        this.anchorGravity = 0;
        this.keyline = -1;
        this.anchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdges = 0;
        this.insetsRect = new Rect();
    }

    public CoordinatorLayoutParams() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used here for both width and height.
        super(-2, -2);
        this.behaviorResolved = false;
        this.gravity = 0;
        this.anchorGravity = 0;
        this.keyline = -1;
        this.anchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdges = 0;
        this.insetsRect = new Rect();
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
        this.behaviorResolved = false;
        this.gravity = 0;
        this.anchorGravity = 0;
        this.keyline = -1;
        this.anchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdges = 0;
        this.insetsRect = new Rect();
    }

    public CoordinatorLayoutParams(CoordinatorLayoutParams coordinatorLayoutParams) {
        super(coordinatorLayoutParams);
        this.behaviorResolved = false;
        this.gravity = 0;
        this.anchorGravity = 0;
        this.keyline = -1;
        this.anchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdges = 0;
        this.insetsRect = new Rect();
    }

    /**
     * Index 0 reads didBlockInteraction, 1 reads didAcceptNestedScroll, and any other index
     * returns false.
     */
    public final boolean isFlagSet(int i) {
        if (i == 0) {
            return this.didBlockInteraction;
        }
        if (i != 1) {
            return false;
        }
        return this.didAcceptNestedScroll;
    }

    /**
     * Passing the current behavior does nothing. Otherwise the old behavior is detached first,
     * then the new one is stored and attached; null just detaches and clears, yet still marks
     * behaviorResolved true.
     */
    public final void setBehavior(Behavior newBehavior) {
        Behavior current = this.behavior;
        if (current != newBehavior) {
            if (current != null) {
                current.onDetachedFromLayoutParams();
            }
            this.behavior = newBehavior;
            this.behaviorResolved = true;
            if (newBehavior != null) {
                newBehavior.onAttachedToLayoutParams(this);
            }
        }
    }
}
