package com.yk.camera.puff.adapter

import com.yk.camera.puff.R
import com.yk.camera.puff.model.PFColumnSutBean

/** The ring columns as tabs; the selected one is marked. */
class PFColumnSubAdapter : PFBaseAdapter<PFColumnSutBean.Data.Col>(R.layout.pf_item_column_sub) {

    override fun convert(holder: PFBaseViewHolder, item: PFColumnSutBean.Data.Col) {
        holder.setText(R.id.tv_sub_name, item.name)
        holder.getView<android.view.View>(R.id.tv_sub_name).isSelected = item.selected
        holder.setVisible(R.id.v_sub_line, item.selected)
    }
}
