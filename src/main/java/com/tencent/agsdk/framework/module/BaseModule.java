package com.tencent.agsdk.framework.module;

/**
 * Base of the modules that ModuleManage starts and passes the activity's lifecycle to.
 */
public abstract class BaseModule {
}
