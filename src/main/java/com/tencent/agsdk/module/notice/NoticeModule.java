/*
 * Static entry points for the notice feature, each forwarding to the NoticeManager singleton. init
 * gives the manager the AgsdkManager context and queues a NoticeTask with the TaskManager.
 */
package com.tencent.agsdk.module.notice;

import android.app.Activity;

import com.tencent.agsdk.framework.AgsdkManager;
import com.tencent.agsdk.framework.consts.eMSG_NOTICETYPE;
import com.tencent.agsdk.framework.module.BaseModule;
import com.tencent.agsdk.libware.task.TaskManager;

import java.util.Vector;

public class NoticeModule extends BaseModule {
    public NoticeModule() {
    }

    static public void init() {
        NoticeManager.getInstance().init(AgsdkManager.getInstance().getContext());
        NoticeTask task = new NoticeTask("noticeTask");
        TaskManager.getInstance().addTask(task);
    }

    static public void showNotice(String msg) {
        // Notices are always requested with eMSG_NOTICETYPE.ALL, so callers cannot choose a
        // narrower type here.
        NoticeManager.getInstance().showNotice(eMSG_NOTICETYPE.ALL, msg);
    }

    static public void hideScrollNotice(){
        NoticeManager.getInstance().hideScrollNotice();
    }

    static public Vector getNoticeData(String gameId)
    {
        return NoticeManager.getInstance().getNoticeData(eMSG_NOTICETYPE.ALL, gameId);
    }

    static public void onResume(Activity activity)
    {
        // The Activity argument is not passed on; only the manager's own resume and pause hooks
        // run.
        NoticeManager.getInstance().onResume();
    }

    static public void onPause(Activity activity)
    {
        NoticeManager.getInstance().onPause();
    }
}
