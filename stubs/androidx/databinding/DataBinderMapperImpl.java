// Stand-in for the androidx data binding runtime: the root mapper that the data binding compiler
// would generate for the application module.
package androidx.databinding;

/** The mapper DataBindingUtil asks: the application's mapper and those it depends on (the base adapters' one among them). */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.binding2.AppDataBinderMapper());
  }
}
