// Stand-in for the android-pickers library (not served here): a county.
package cn.addapp.pickers.entity;

public class County extends Area {
}
