// Stand-in for the android-pickers library (not served here): SinglePicker's confirm callback.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
