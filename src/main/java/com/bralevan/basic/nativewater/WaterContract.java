package com.bralevan.basic.nativewater;

import com.bralevan.base.mvp.LoadingView;

import kotlin.Metadata;

@Metadata(
    mv = {1, 6, 0},
    k = 1,
    d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001:\u0001\u0002\u00a8\u0006\u0003"},
    d2 = {"Lcom/bralevan/basic/nativewater/WaterContract;", "", "AddOrderView", "module_basic_bralevanRelease"},
    xi = 48
)
public interface WaterContract {
    @Metadata(
        mv = {1, 6, 0},
        k = 1,
        d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0012\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005H&J\b\u0010\u0006\u001a\u00020\u0003H&\u00a8\u0006\u0007"},
        d2 = {"Lcom/bralevan/basic/nativewater/WaterContract$AddOrderView;", "Lcom/bralevan/base/mvp/IBaseView;", "showError", "", "error", "", "showSucess", "module_basic_bralevanRelease"},
        xi = 48
    )
    public interface AddOrderView extends LoadingView {
        void showError(String error);

        void showSucess();
    }
}
