/*
 * Paints the storage-group cell as a button: rows whose column 0 is true show "All" or a count of
 * checked groups, and other rows show a disabled "---".
 */
package com.zennoro.vcdba.Exchange.tablerenderers;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class tableButtonRenderer
  extends JButton
  implements TableCellRenderer {
  public tableButtonRenderer() {
    setOpaque(true);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {
    if (isSelected) {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    }
    else {
      setForeground(table.getForeground());
      // Unselected cells use the look-and-feel button background rather than the table's.
      setBackground(UIManager.getColor("Button.background"));
    }
    if ( ( (Boolean) table.getValueAt(row, 0)).booleanValue()) {
      String label = "All";
      int i = 0, nChecked = 0, nUnchecked = 0;
      boolean b[] = new boolean[1];
      if (value != null) {
        // The list alternates a Boolean check and a name, so only even indexes are counted:
        // [true,"A",false,"B",true,"C"] gives "2 Selected". A null or non-list value keeps "All".
        if ( (value instanceof ArrayList)) {
          ArrayList tmp = (ArrayList) value;
          for (i = 0; i < tmp.size(); i = i + 2) {
            b[0] = ( (Boolean) tmp.get(i)).booleanValue();
            if (b[0]) {
              nChecked++;
            }
            else {
              nUnchecked++;
            }
          }
          label = nChecked + " Selected";
        }
      }
      setText(label);
      setEnabled(true);
    }
    else {
      setText("---");
      setEnabled(false);
    }
    return this;
  }
}
