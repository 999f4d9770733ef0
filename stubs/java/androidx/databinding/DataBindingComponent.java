// Stands in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates into each app
// (there is no Gradle data-binding step here). The app has no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
