/*
 * Base fragment that inflates its data-binding layout once and reuses that same binding whenever
 * the fragment's view is recreated. Each time a view is created, the binding gets the view model
 * as variable 8 and the current view lifecycle owner, and the observers are registered again.
 * setupViews runs only the first time. Subclasses supply the view model, the view setup and the
 * observer setup.
 */
package com.torrivo.shifter.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

abstract class BaseAbstractFragment<VT : BaseViewModel, BT : ViewDataBinding>(
    @LayoutRes private val layoutId: Int
) : BaseFragment() {
    /**
     * Becomes true after the first onViewCreated and stays true, switching later views onto the
     * reuse branch.
     */
    private var hasViewInitialized: Boolean = false
    lateinit var mBinding: BT
        protected set

    /**
     * Lazy, so setViewModel is first called when onCreateView binds the model.
     */
    val mViewModel: VT by lazy { setViewModel() }

    abstract fun setViewModel(): VT


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        if (hasViewInitialized) {
            // Reuse the existing binding: detach its root from the previous parent first
            (mBinding.root.parent as? ViewGroup)?.removeView(mBinding.root)
            // The earlier view lifecycle owner is destroyed, so observers must be bound to the new
            // one.
            setupObservers().invoke(mViewModel)
            mBinding.setLifecycleOwner(viewLifecycleOwner)
            // 8 is the data binding variable id of the view model
            mBinding.setVariable(8, mViewModel)
            return mBinding.root

        } else {
            mBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
            mBinding.setLifecycleOwner(viewLifecycleOwner)
            mBinding.setVariable(8, mViewModel)
            setupObservers().invoke(mViewModel)
            return mBinding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!hasViewInitialized) {
            // Skipped on reuse because the reused views keep their earlier setup.
            setupViews().invoke(mBinding)
        }
        hasViewInitialized = true
    }

    abstract fun setupViews(): BT.() -> Unit
    abstract fun setupObservers(): VT.() -> Unit

    protected fun <T> LiveData<T>.startObserving(onChange: (T) -> Unit) {
        // Tied to viewLifecycleOwner, so observation ends when the view is destroyed.
        observe(viewLifecycleOwner, Observer { t -> onChange(t) })
    }
}
