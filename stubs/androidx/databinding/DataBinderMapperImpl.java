// Stand-in for the androidx data binding runtime: the root mapper that the data binding compiler
// would generate for the application module.
package androidx.databinding;

/** The mapper DataBindingUtil asks: the base adapters' mapper and those it depends on. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
  }
}
