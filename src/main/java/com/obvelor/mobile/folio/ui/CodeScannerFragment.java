package com.obvelor.mobile.folio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.presentation.TextValidationProcessor;
import com.obvelor.mobile.folio.state.ActionState;
import com.obvelor.mobile.folio.util.ClassCodeValidator;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * Class-code scanner: uses ClassCodeValidator with the class-code prompt and passes true as the
 * view model flag. The action button reports an IdleAction to the navigator.
 */
public final class CodeScannerFragment extends CodeScannerFragment2 {
    public static final Companion companion = new Companion(null);

    private HashMap viewCache;

    private final Lazy viewModelDelegate;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final CodeScannerFragment newInstance() {
            return new CodeScannerFragment();
        }
    }

    public CodeScannerFragment() {
        final class ViewModelInitializer extends Lambda<TextValidationProcessor> implements Function0<TextValidationProcessor> {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final TextValidationProcessor invoke() {
                ClassCodeValidator classCodeValidator = new ClassCodeValidator();
                String string = CodeScannerFragment.this.getString(R.string.scan_your_class_code);
                // Built on the first getViewModel call. getString needs the fragment attached to a
                // context, so that first call must come after attachment.
                return new TextValidationProcessor(classCodeValidator, string, true);
            }
        }
        // The default lazy is synchronized, so each fragment instance gets exactly one view model.
        this.viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
    }

    @Override
    public void clearFragmentCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            // viewCache is never assigned in this class, so the method does nothing while it is
            // null.
            hashMap.clear();
        }
    }

    @Override
    public TextValidationProcessor getViewModel() {
        Lazy lazy = this.viewModelDelegate;
        return (TextValidationProcessor) lazy.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call runs before getBindings is read. Its return value is discarded, and
        // the bindings root is returned instead. The portrait layout has no scan image.
        super.onCreateView(inflater, container, savedInstanceState);
        if (getBindings().scanImage != null) {
            getBindings().scanImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CodeScannerFragment.this.getNavigator().onResult(new ActionState.IdleAction());
                }
            });
        }
        View root = getBindings().getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        // The view cache is cleared only after the superclass onDestroyView completes.
        super.onDestroyView();
        clearFragmentCache();
    }
}
