/*
 * Mutable holder with five public string fields and no logic; fields left unset stay null.
 */
package com.dranenor.antiaddiction;

/**
 * One action-log entry, sent to the SDK as JSON with these field names.
 */
public class ActionModel {
    public String message;
    public String type;
    public String status;
    public String eventName;
    public String userType;
}
