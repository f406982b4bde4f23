/*
 * Reports an HTTP success payload, or an error payload together with an interface type.
 */
package com.ixneno.yunjikong.modular.jichu.listener;

public interface HttpResponseListener {
    void onHttpSuccess(Object object);

    void Error(Object object, int jiekouType);
}
