package com.yy.mobile.util.taskexecutor.smartdns;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.concurrent.Executor;

/**
 * Runs the HTTP-DNS SDK's work on YYTaskExecutor's IO threads.
 */
public class GSLBDnsExecutor implements Executor {

    @Override
    public void execute(Runnable command) {
        YYTaskExecutor.execute(command, 0, Thread.NORM_PRIORITY, YYTaskExecutor.TaskType.IO);
    }
}
