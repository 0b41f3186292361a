/*
 * Builds one statistics event and hands it to the caller's AntiCallBack as fastjson JSON under
 * code ACTION_EVENT_CODE. The three public senders differ only in the type string they pass. Every
 * call overwrites the fields of one ActionModel that the instance keeps, so calls on one instance
 * must not overlap.
 */
package com.dranenor.antiaddiction;

import com.alibaba.fastjson.JSON;

public class ActionEventManager {

  private ActionModel mActionModel = new ActionModel();

  private void sendActionEvent(String eventName, String type, String message, String status, AntiCallBack callBack){
    // The field is not final, so this guard rebuilds the model if it has been set to null.
    if (mActionModel == null) {
      mActionModel = new ActionModel();
    }
    mActionModel.message = message;
    mActionModel.type = type;
    mActionModel.status = status;
    mActionModel.eventName = eventName;
    // Reset to empty on every call, so no userType survives from an earlier event.
    mActionModel.userType = "";

    // callBack must be non-null; it runs synchronously, before this method returns.
    callBack.onResult(AntiConstants.ACTION_EVENT_CODE, JSON.toJSONString(mActionModel));
  }

  public void sendBaseEvent(String eventName, String message, String status, AntiCallBack callBack){
    sendActionEvent(eventName, AntiConstants.ACTION_EVENT_TYPE_BASE, message, status, callBack);
  }

  public void sendAccountEvent(String eventName, String message, String status, AntiCallBack callBack){
    sendActionEvent(eventName, AntiConstants.ACTION_EVENT_TYPE_ACCOUNT, message, status, callBack);
  }

  public void sendPayEvent(String eventName, String message, String status, AntiCallBack callBack){
    sendActionEvent(eventName, AntiConstants.ACTION_EVENT_TYPE_PAY, message, status, callBack);
  }

}
