/*
 * Shows face records grouped by date. Each outer row shows a date above a four-column grid, and a
 * FaceDetailChildAdapter feeds that grid. childAdapters must match list index for index. Selection
 * lives in each bean's isSelect flag, so the select, count and delete methods walk the nested bean
 * lists directly and then refresh the child adapters.
 */
package com.tuya.smart.ipc.recognition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.ipc.recognition.R
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean

class FaceDetailAdapter(private val context: Context, list: List<FaceDetailCatalogBean>, private val listener: FaceDetailChildAdapter.OnClickListener) : RecyclerView.Adapter<FaceDetailAdapter.ViewHolder>() {

    /**
     * childAdapters[i] wraps list[i].beanList. Any change to list needs this list rebuilt to
     * match, as deleteSelected does.
     */
    private var childAdapters = ArrayList<FaceDetailChildAdapter>()
    var list: List<FaceDetailCatalogBean>

    init {
        this.list = list
        for (i in list.indices) {
            childAdapters.add(FaceDetailChildAdapter(context, list[i].beanList, listener))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.camera_layout_detail_child_list, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvDate.text = list[position].date
        // A new four-column GridLayoutManager is attached on every bind, because recycled holders
        // are rebound to other date groups.
        val manager = GridLayoutManager(context, 4)
        holder.rvList.layoutManager = manager
        holder.rvList.adapter = childAdapters[position]
    }

    /**
     * Passes the call to every child adapter and does nothing more.
     */
    fun transformStatus() {
        for (i in 0 until childAdapters.size) {
            childAdapters[i].transformStatus()
        }
    }

    fun setStatus(status: Int) {
        for (i in childAdapters.indices) {
            childAdapters[i].setStatus(status)
        }

    }

    fun cancel() {
        for (i in childAdapters.indices) {
            childAdapters[i].cancel()
        }
    }

    /**
     * Returns true only if every bean in every group is selected. An empty list, or groups with no
     * beans, also give true.
     */
    fun checkAll(): Boolean {
        for (i in list.indices) {
            for (j in list[i].beanList.indices) {
                if (!list[i].beanList[j].isSelect) {
                    return false
                }
            }
        }
        return true
    }

    fun selectAll(): Boolean {
        // With no groups it changes nothing and returns false. Otherwise it returns true after
        // selecting everything.
        if (list.size == 0) {
            return false
        }
        for (i in list.indices) {
            for (j in list[i].beanList.indices) {
                list[i].beanList[j].isSelect = true
            }
        }
        // Only the child adapters are refreshed, because the outer date rows do not change.
        for (i in childAdapters.indices) {
            childAdapters[i].notifyDataSetChanged()
        }
        return true
    }

    /**
     * Counts selected beans across all groups. For example, groups of 2 and 3 beans with 1 and 2
     * selected give 3.
     */
    fun checkSelectNum(): Int {
        var i = 0
        for (z in list.indices) {
            for (y in list[z].beanList.indices) {
                if (list[z].beanList[y].isSelect) {
                    i++
                }
            }
        }
        return i
    }

    fun selectNone() {
        for (z in list.indices) {
            for (y in list[z].beanList.indices) {
                list[z].beanList[y].isSelect = false
            }
        }
        for (i in childAdapters.indices) {
            childAdapters[i].notifyDataSetChanged()
        }
    }

    /**
     * Splits every group into kept and selected beans. For example, group A [a1 selected, a2] and
     * group B [b1 selected] leave list as [A with a2] and return [a1, b1]. B is dropped because it
     * has no beans left.
     */
    fun deleteSelected(): List<FaceRecordAllBean> {
        val result = ArrayList<FaceRecordAllBean>()
        val tempList = ArrayList<FaceDetailCatalogBean>()
        for (i in list.indices) {
            val tempBean = ArrayList<FaceRecordAllBean>()
            for (j in list[i].beanList.indices) {
                if (!list[i].beanList[j].isSelect) {
                    tempBean.add(list[i].beanList[j])
                } else {
                    result.add(list[i].beanList[j])
                }
            }
            if (tempBean.size > 0) {
                // A new group object is built with the same date. The bean objects themselves are
                // reused.
                tempList.add(FaceDetailCatalogBean(tempBean, list[i].date))
            }
        }
        list = tempList
        childAdapters.clear()
        // The child adapters are rebuilt so that their indices match the new list.
        for (i in list.indices) {
            childAdapters.add(FaceDetailChildAdapter(context, list[i].beanList, listener))
        }
        notifyDataSetChanged()
        return result
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDate: TextView = itemView.findViewById(R.id.tv_date)
        val rvList: RecyclerView = itemView.findViewById(R.id.rv_face_detail_list)

    }

}
