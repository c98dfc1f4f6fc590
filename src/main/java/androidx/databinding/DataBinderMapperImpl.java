package androidx.databinding;

/**
 * What the data-binding compiler generates for the app: the mapper DataBindingUtil loads by name.
 * It merges the app's own mapper, which brings in the base adapters' mapper as its dependency. The
 * app's mapper is added by its package, the way feature-module mappers are: its
 * DataBinderMapperImpl is loaded by name on the first lookup.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.obvelor.mobile.folio");
  }
}
