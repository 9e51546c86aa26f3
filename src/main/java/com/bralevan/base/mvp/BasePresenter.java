/*
 * Base presenter that holds a view and a subclass-built model and reacts to lifecycle events
 * through IBasePresenter. On destroy it cancels the model's recorded requests and drops the view,
 * after which getView throws.
 */
package com.bralevan.base.mvp;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.bralevan.base.customer.MyViewNullException;

public abstract class BasePresenter<M extends BaseModel, V extends LoadingView> implements IBasePresenter{

    protected M mModel;
    protected V mView;

    /**
     * createModel runs inside this constructor, before subclass field initialisers, so it must not
     * rely on subclass fields.
     */
    public BasePresenter(V view){
        mView=view;
        mModel = createModel();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Log.e("TAG", "onStop: "+ getClass().getCanonicalName());
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Log.e("TAG", "onDestroy: "+ getClass().getCanonicalName());
        if(mModel != null){
            mModel.cancelRequest();
        }
        if(mView != null){
            mView = null;
        }

    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
    }


    protected abstract M createModel();

    /**
     * Throws MyViewNullException once onDestroy has cleared the view, or if the constructor
     * received null.
     */
    public V getView() throws Exception{
        if(mView != null){
            return mView;
        }else {
            throw new MyViewNullException("view is null");
        }
    }
}
