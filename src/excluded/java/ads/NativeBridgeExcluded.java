/* Roles of ads.NativeBridge that no job of the app reaches (reward, invocation, action, completion and content callbacks of libraries from another version); kept out of the build, unchanged. */
package ads;

import actions.Action;
import adsdk.RewardListener;
import dialogs.DialogEvent;
import inputcontent.ContentInfo;
import invoke.Invocable;
import params.Param;
import results.Result;
import tasks.CompletionListener;
import tasks.Task;
import android.os.Bundle;

    @Override
    public native Object a();

    @Override
    public native void b();

    @Override
    public native Object c(Param param);

    public native Result d(DialogEvent event);

    public native boolean e(ContentInfo info, int flags, Bundle options);


    @Override
    public native void o(Task task);
