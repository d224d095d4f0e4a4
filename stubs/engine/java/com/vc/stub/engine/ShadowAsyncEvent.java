// Stand-in for the engine side of com.vc.events.AsyncEvent: each posted event goes back to AsyncEvent's own posting method.
package com.vc.stub.engine;

import android.os.Handler;
import android.os.Looper;

import com.vc.events.AsyncEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = AsyncEvent.class)
public class ShadowAsyncEvent {

    /** Delivered at once on the main thread; events posted from other threads go to the main looper. */
    @Implementation
    protected static void PostEvent(Object eventData, boolean sticky, boolean excludeTheSame) {
        Runnable post = () -> ReflectionHelpers.callStaticMethod(AsyncEvent.class, "Post",
                ClassParameter.from(Object.class, eventData),
                ClassParameter.from(boolean.class, sticky),
                ClassParameter.from(boolean.class, excludeTheSame));
        if (Looper.myLooper() == Looper.getMainLooper())
            post.run();
        else
            new Handler(Looper.getMainLooper()).post(post);
    }
}
