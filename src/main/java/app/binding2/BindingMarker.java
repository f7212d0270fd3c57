package app.binding2;

import androidx.databinding.BindingBuildInfo;

/**
 * Dummy class to mark compilation of data binding
 */
@BindingBuildInfo
public class BindingMarker {

}
