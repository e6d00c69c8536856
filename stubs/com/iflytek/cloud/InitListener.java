// Stand-in for the iFlytek speech SDK (its cloud can't be reached here).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
