/*
 * onCreateView has the subclass inflate its binding and keeps it, so getBinding is null until then
 * and subclasses read it from onViewCreated on. getViewModel builds the view model once, through a
 * provider scoped to this fragment, choosing a constructor by reflection.
 */
package m5;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import java.lang.reflect.Constructor;

import app.demolinkdimos.android.ui.activities.HomeActivity;

/**
 * Base of the app's screens: inflates the screen's binding and builds its view model from the
 * screen's repository. Written in Java so that Kotlin and Java callers both reach getBinding() and
 * getViewModel().
 */
public abstract class BaseFragment<VB extends ViewBinding, VM extends ViewModel> extends Fragment {
    private VB binding;
    private VM viewModel;

    /**
     * Must inflate without attaching to container, because the fragment adds the returned root
     * itself and a root that is already attached would have a parent.
     */
    protected abstract VB inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    /** The class of the screen's view model. */
    public abstract Class<VM> getViewModelClass();

    /** The repository the view model is built with. */
    public QueryMap createRepository() {
        return new QueryMap();
    }

    public Application provideApplication() {
        return requireActivity().getApplication();
    }

    public VB getBinding() {
        return binding;
    }

    /** Built once, with the repository, the application or nothing, as its constructor takes. */
    public VM getViewModel() {
        if (viewModel == null) {
            // Created only when no view model is cached yet; the factory below captures it.
            QueryMap repository = createRepository();
            viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    try {
                        for (Constructor<?> constructor : modelClass.getConstructors()) {
                            Class<?>[] types = constructor.getParameterTypes();
                            // Within each constructor, a single parameter that accepts the
                            // repository is checked before one that accepts an Application; the
                            // first constructor, in reflection's unspecified order, that fits
                            // either test wins. A Context parameter passes the second test.
                            if (types.length == 1 && types[0].isInstance(repository)) {
                                return modelClass.cast(constructor.newInstance(repository));
                            }
                            if (types.length == 1 && types[0].isAssignableFrom(Application.class)) {
                                return modelClass.cast(constructor.newInstance(provideApplication()));
                            }
                        }
                        // With no fit, a public no-argument constructor is used. If that is
                        // missing, or any chosen constructor throws, the result is an
                        // IllegalStateException naming the class.
                        return modelClass.getConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create " + modelClass, e);
                    }
                }
            }).get(getViewModelClass());
        }
        return viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        return binding.getRoot();
    }

    public void navigateTo(Fragment fragment) {
        ((HomeActivity) requireActivity()).openFragment(fragment);
    }

    /**
     * Acts on the given fragment's activity and back stack, not necessarily this one's. MENU opens
     * the side menu, BACK pops, and any other value does nothing.
     */
    public void handleLeftButton(AMSTitleBar.b_2 button, Fragment fragment) {
        if (button == AMSTitleBar.b_2.MENU) {
            ((HomeActivity) fragment.requireActivity()).openSideMenu();
        } else if (button == AMSTitleBar.b_2.BACK) {
            fragment.getParentFragmentManager().popBackStack();
        }
    }
}
