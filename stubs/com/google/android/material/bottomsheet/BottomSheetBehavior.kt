// Stand-in for the material bottom-sheet behavior; only its type is used.
package com.google.android.material.bottomsheet

open class BottomSheetBehavior
