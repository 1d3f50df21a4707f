package constructionsystem.mediationsystem;

/**
 * Un componente a cui i comandi possono interessarsi.
 */
public interface ModComponent {
}
