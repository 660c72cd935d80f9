package com.alsadex.modules.lns.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.LnsAdapterHelper;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.ModuleProvider;

/**
 * Base for fragments bound to one module. The module id comes only from the "key_lns_module_id"
 * argument.
 */
public abstract class GELnsBasicFragment extends GEBasicFragment {

    private LnsModule module;
    private String moduleId;

    @Override
    public DefaultTheme createThemeHelper() {
        return createDesign();
    }

    @Override
    public ModuleProvider createDataModel() {
        return fadeInContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or an empty id fail fast here, so getModuleId and the repository and
        // design helpers built from it can assume a non-empty id.
        if (getArguments() == null) {
            throw new RuntimeException("You need to pass the module id as an argument");
        }
        if (TextUtils.isEmpty(getArguments().getString("key_lns_module_id"))) {
            throw new RuntimeException("You need to pass the module id as an argument");
        }
    }

    /**
     * Create the data source for this module
     * 
     * @return the data source
     */
    public LnsRepository fadeInContent() {
        return new LnsRepository(getModuleId());
    }

    /**
     * Create the corresponding design helper for this fragment.
     * 
     * @return The corresponding desing helper.
     */
    public LnsAdapterHelper createDesign() {
        return new LnsAdapterHelper(getModuleId());
    }

    /**
     * Get the module for this moduleId
     * 
     * @return the module
     */
    public LnsModule getModule() {
        // Loaded once and cached per instance. A null result is not cached, so the next call loads
        // again.
        if (module == null) {
            module = ((LnsRepository) getDataModel()).loadModule(getModuleId());
        }
        return module;
    }

    /**
     * Retrieve the module id from the arguments
     * 
     * @return the module's id
     */
    protected String getModuleId() {
        // Read once from the arguments and cached; later changes to the arguments are not seen.
        if (moduleId == null) {
            moduleId = getArguments().getString("key_lns_module_id");
        }
        return moduleId;
    }

}
