/*
 * Base screen that builds its presenter by reflection. It reads the subclass's type argument for P
 * and calls that class's first public constructor with the fragment. onCreateView makes the
 * presenter, hands over the arguments (null when none were set), then inflates getLayout.
 * onViewCreated then calls initEventAndData.
 */
package net.garrimex.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.ParameterizedType;

import net.garrimex.utils.ResResolver;

/**
 * A screen with its layout and presenter P, made from P's constructor that takes the screen.
 */
public abstract class BaseFragment<P> extends Fragment {
    protected P mPresenter;

    protected abstract void getBundleBeforeDataPrepared(Bundle bundle);

    protected abstract int getLayout();

    protected abstract int getLoadingTargetViewId();

    protected abstract void initEventAndData(View root);

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Works only when the concrete class directly extends BaseFragment with a concrete
            // type. Otherwise the cast or the class cast fails, and the error is rethrown below.
            Class<?> presenterClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // A new presenter is made every time the view is recreated.
            mPresenter = (P) presenterClass.getConstructors()[0].newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make the presenter", e);
        }
        getBundleBeforeDataPrepared(getArguments());
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEventAndData(view);
    }

    /**
     * Valid only while the view exists, because getView is null before onCreateView and after the
     * view is destroyed.
     */
    public <T extends View> T get(String viewIdName) {
        return getView().findViewById(ResResolver.getViewId(viewIdName));
    }

    public void showLoading(boolean loading) {
        // true makes the target view invisible and false makes it visible again.
        getView().findViewById(getLoadingTargetViewId()).setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    public void showFailure(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }
}
