package androidx.databinding;

/**
 * Generated per app by the data binding compiler; DataBindingUtil instantiates it by this name. It
 * merges the app's mapper, which in turn collects the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Package-private, so only code in androidx.databinding can create it.
    addMapper(new com.torrivo.shifter.DataBinderMapperImpl());
  }
}
