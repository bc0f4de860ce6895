/*
 * Injects an object from annotations by reflection. injectObject can first set an activity's
 * layout, then walks the class and each superclass below Object, filling annotated fields with
 * views or resources looked up through the ViewFinder and passing every declared method to bind.
 * bind attaches listeners whose callbacks go through invoke, which calls the annotated method on
 * the handler with the listener's arguments. Access failures while filling fields, and any
 * exception from an invoked method, are rethrown as IllegalStateException.
 */
package com.ixsalia.util.xUtils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.ixsalia.util.xUtils.view.ViewFinder;
import com.ixsalia.util.xUtils.view.annotation.ContentView;
import com.ixsalia.util.xUtils.view.annotation.ResInject;
import com.ixsalia.util.xUtils.view.annotation.ViewInject;
import com.ixsalia.util.xUtils.view.annotation.event.OnClick;
import com.ixsalia.util.xUtils.view.annotation.event.OnFocusChange;
import com.ixsalia.util.xUtils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Annotation injection: @ContentView sets an activity's layout, @ViewInject and @ResInject fill
 * fields, @OnClick, @OnFocusChange and @OnItemClick bind methods as listeners of the views.
 */
public final class ViewUtils {

    public static void injectObject(Object handler, ViewFinder finder) {
        Class<?> type = handler.getClass();
        ContentView contentView = type.getAnnotation(ContentView.class);
        // Only an Activity handler takes its layout from @ContentView; on other handlers the
        // annotation is ignored. Because the layout is set before the fields are filled,
        // @ViewInject lookups through an activity finder see this layout.
        if (contentView != null && handler instanceof Activity) {
            ((Activity) handler).setContentView(contentView.value());
        }
        try {
            // Walking up the hierarchy injects members declared in superclasses too, with a
            // subclass handled before its parent. getDeclaredFields includes private fields, hence
            // setAccessible.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject viewInject = field.getAnnotation(ViewInject.class);
                    ResInject resInject = field.getAnnotation(ResInject.class);
                    // A field carrying both annotations gets only the view, because @ViewInject is
                    // checked first. The result of findViewById is assigned as is.
                    if (viewInject != null) {
                        field.setAccessible(true);
                        field.set(handler, finder.findViewById(viewInject.value()));
                    } else if (resInject != null) {
                        field.setAccessible(true);
                        field.set(handler, loadRes(finder.getContext().getResources(), resInject));
                    }
                }
                for (final Method method : c.getDeclaredMethods()) {
                    bind(handler, finder, method);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object loadRes(Resources res, ResInject inject) {
        // String has no case of its own and falls to the default getString, as would any other
        // type. Dimension, for example, yields a boxed Float.
        switch (inject.type()) {
        case Boolean:
            return res.getBoolean(inject.id());
        case Color:
            return res.getColor(inject.id());
        case Dimension:
            return res.getDimension(inject.id());
        case Drawable:
            return res.getDrawable(inject.id());
        case Integer:
            return res.getInteger(inject.id());
        case StringArray:
            return res.getStringArray(inject.id());
        default:
            return res.getString(inject.id());
        }
    }

    /**
     * Every declared method comes through here and is made accessible even when it has no
     * annotation. One method may carry several annotations, and each listed id must name a view
     * that the finder can reach.
     */
    private static void bind(final Object handler, ViewFinder finder, final Method method) {
        method.setAccessible(true);
        OnClick onClick = method.getAnnotation(OnClick.class);
        if (onClick != null) {
            // Each id gets its own listener, all calling the same method with the clicked View, so
            // the method must take exactly that one argument.
            for (int id : onClick.value()) {
                finder.findViewById(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(handler, method, v);
                    }
                });
            }
        }
        OnFocusChange onFocusChange = method.getAnnotation(OnFocusChange.class);
        if (onFocusChange != null) {
            // The bound method receives (View, boolean).
            for (int id : onFocusChange.value()) {
                finder.findViewById(id).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        invoke(handler, method, v, hasFocus);
                    }
                });
            }
        }
        OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
        if (onItemClick != null) {
            // Each view must be an AdapterView for the cast. The method receives (AdapterView,
            // View, int position, long rowId).
            for (int id : onItemClick.value()) {
                ((AdapterView<?>) finder.findViewById(id)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                        invoke(handler, method, parent, view, position, rowId);
                    }
                });
            }
        }
    }

    /**
     * The varargs array becomes the reflective call's arguments. A wrong signature, or an
     * exception thrown by the handler, surfaces here as IllegalStateException inside the listener
     * callback.
     */
    private static void invoke(Object handler, Method method, Object... args) {
        try {
            method.invoke(handler, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
