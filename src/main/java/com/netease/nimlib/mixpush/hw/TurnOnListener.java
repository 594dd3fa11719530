/*
 * Completion callback for an HMS task with no result value; it logs whether turning push on
 * succeeded, and on failure it logs the task's exception message.
 */
package com.netease.nimlib.mixpush.hw;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.netease.nimlib.log.NimLog;

public class TurnOnListener implements OnCompleteListener<Void> {

    private final HWPushProvider provider;

    public TurnOnListener(HWPushProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            NimLog.log("turn on push Complete");
        } else {
            NimLog.log("turn on push exception, msg=" + task.getException().getMessage());
        }
    }
}
