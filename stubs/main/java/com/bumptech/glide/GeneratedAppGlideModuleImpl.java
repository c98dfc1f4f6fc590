/*
 * Stand-in for the class Glide's annotation processor generates for an app's AppGlideModule (the
 * processor does not run in this build). Glide looks it up by this name at start-up: it registers
 * the app's PortfolioAppGlideModule components and makes PortfolioRequestManager the request
 * manager, as the generated code does.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.obvelor.mobile.folio.util.glide.PortfolioAppGlideModule;
import com.obvelor.mobile.folio.util.glide.PortfolioRequestManager;

import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final PortfolioAppGlideModule appGlideModule = new PortfolioAppGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new PortfolioRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
